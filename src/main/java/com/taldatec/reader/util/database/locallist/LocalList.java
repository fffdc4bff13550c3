/*
 * Plain data object for one row of the LOCAL_LIST table. LocalListDao reads and writes it, and the
 * local list helper fills it from a LocalBook. Every book field is a string, including the read
 * percentage and the last open time, matching the TEXT columns they map to.
 */
package com.taldatec.reader.util.database.locallist;

/**
 * Entity mapped to table "LOCAL_LIST".
 */
public class LocalList {

    /**
     * Stays null until the row is inserted. The DAO then sets it to the SQLite rowid, and update
     * and delete find the row by this value.
     */
    private Long id;
    private String book_name;
    private String book_author;
    private String book_online_id;
    private String book_preface_path;
    private String book_file_path;
    private String book_file_type;
    /**
     * Stored as text, so the value is kept exactly as supplied and any comparison on it is by
     * string, not by number.
     */
    private String book_read_percent;
    /**
     * Also text. The local list helper orders rows by this column using string collation, so its
     * format decides the shelf order.
     */
    private String book_last_open_time;

    public LocalList() {
    }

    public LocalList(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order. LocalListDao.readEntity relies on this order when
     * it builds an entity from cursor offsets 0 to 8.
     */
    public LocalList(Long id, String book_name, String book_author, String book_online_id, String book_preface_path, String book_file_path, String book_file_type, String book_read_percent, String book_last_open_time) {
        this.id = id;
        this.book_name = book_name;
        this.book_author = book_author;
        this.book_online_id = book_online_id;
        this.book_preface_path = book_preface_path;
        this.book_file_path = book_file_path;
        this.book_file_type = book_file_type;
        this.book_read_percent = book_read_percent;
        this.book_last_open_time = book_last_open_time;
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

    public String getBook_online_id() {
        return book_online_id;
    }

    public void setBook_online_id(String book_online_id) {
        this.book_online_id = book_online_id;
    }

    public String getBook_preface_path() {
        return book_preface_path;
    }

    public void setBook_preface_path(String book_preface_path) {
        this.book_preface_path = book_preface_path;
    }

    public String getBook_file_path() {
        return book_file_path;
    }

    public void setBook_file_path(String book_file_path) {
        this.book_file_path = book_file_path;
    }

    public String getBook_file_type() {
        return book_file_type;
    }

    public void setBook_file_type(String book_file_type) {
        this.book_file_type = book_file_type;
    }

    public String getBook_read_percent() {
        return book_read_percent;
    }

    public void setBook_read_percent(String book_read_percent) {
        this.book_read_percent = book_read_percent;
    }

    public String getBook_last_open_time() {
        return book_last_open_time;
    }

    public void setBook_last_open_time(String book_last_open_time) {
        this.book_last_open_time = book_last_open_time;
    }

}
