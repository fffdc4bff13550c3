/*
 * Plain data holder for one book record stored through VIPDao: a Long id plus seven String fields,
 * each with a getter and a setter and no checks.
 */
package com.taldatec.reader.util.database.vip;

public class VIP {
	/**
	 * The id is a boxed Long, so it can be null, which is its value after the no-argument
	 * constructor.
	 */
	private Long id;
	private String book_name;
	private String book_author;
	private String book_introduce;
	/**
	 * The flag is kept as a String, not a boolean, and nothing here limits which values it may
	 * hold.
	 */
	private String book_isOK;
	private String book_add_time;
	private String book_sub_page_url;
	private String book_online_id;
	
	/**
	 * Leaves every field null.
	 */
	public VIP(){};
	
	/**
	 * Sets only the id; the seven String fields stay null.
	 */
	public VIP(Long id){this.id=id;};
	
	/**
	 * The parameters follow the field order. All seven after the id are Strings, so passing two of
	 * them in swapped order still compiles and silently stores wrong data.
	 */
	public VIP(Long id, String book_name, String book_author,
			String book_introduce, String book_isOK, String book_add_time,
			String book_sub_page_url, String book_online_id) {
		super();
		this.id = id;
		this.book_name = book_name;
		this.book_author = book_author;
		this.book_introduce = book_introduce;
		this.book_isOK = book_isOK;
		this.book_add_time = book_add_time;
		this.book_sub_page_url = book_sub_page_url;
		this.book_online_id = book_online_id;
	}

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	public String getBook_name() {
		return book_name;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	public String getBook_author() {
		return book_author;
	}

	public void setBook_author(String book_author) {
		this.book_author = book_author;
	}

	public String getBook_introduce() {
		return book_introduce;
	}

	public void setBook_introduce(String book_introduce) {
		this.book_introduce = book_introduce;
	}

	public String getBook_isOK() {
		return book_isOK;
	}

	public void setBook_isOK(String book_isOK) {
		this.book_isOK = book_isOK;
	}

	public String getBook_add_time() {
		return book_add_time;
	}

	public void setBook_add_time(String book_add_time) {
		this.book_add_time = book_add_time;
	}

	public String getBook_sub_page_url() {
		return book_sub_page_url;
	}

	public void setBook_sub_page_url(String book_sub_page_url) {
		this.book_sub_page_url = book_sub_page_url;
	}

	public String getBook_online_id() {
		return book_online_id;
	}

	public void setBook_online_id(String book_online_id) {
		this.book_online_id = book_online_id;
	}

	

}
