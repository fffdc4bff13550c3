/*
 * Turns XML server responses into lists of model objects, with one method per response kind, all
 * built on the same pull-parser loop. Each method walks parser events in order: the document start
 * creates the list, an item start tag creates a new object whose id is the item's first attribute,
 * known child tags fill its fields through nextText, and the item end tag adds the object to the
 * list. One current-object variable links these steps, so child tags are read only inside an item.
 * Parse and number errors are thrown to the caller.
 */
package com.taldatec.reader.util;

import com.taldatec.reader.myclass.BBSItem;
import com.taldatec.reader.myclass.BigCatgory;
import com.taldatec.reader.myclass.OnlineBook;
import com.taldatec.reader.myclass.OnlineCatgory;
import com.taldatec.reader.myclass.UpdateItem;
import com.taldatec.reader.myclass.Welcome;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXMLTools {
	/**
	 * Parses the online book list; tags not listed below are skipped. Input with no item elements
	 * yields an empty list, because START_DOCUMENT, the first event after setInput, creates it.
	 */
	public static List<OnlineBook> parseXML_onlineList(InputStream xml,String encode) throws Exception{
		List<OnlineBook> books = null;
		OnlineBook book = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(xml, encode);
		int event = parser.getEventType();
		
		while(event!=XmlPullParser.END_DOCUMENT){
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				books = new ArrayList<OnlineBook>();
				break;

			case XmlPullParser.START_TAG:
				if("item".equals(parser.getName())){
					book=new OnlineBook();
					// getAttributeValue(0) takes the first attribute whatever its name, so the id
					// must come first on item; non-numeric text throws NumberFormatException out
					// of the method.
					int id = Integer.parseInt(parser.getAttributeValue(0));
					book.setId(id);
				}
				else if("bl_name".equals(parser.getName())){
					// nextText returns the element's text and leaves the parser on its end tag, so
					// the next() at the loop's end steps past it and the END_TAG case never sees
					// child tags.
					String name = parser.nextText();
					book.setName(name);
				}
				else if("bl_author".equals(parser.getName())){
					String author = parser.nextText();
					book.setAuthor(author);
				}
				else if("cat_id".equals(parser.getName())){
					String catgory = parser.nextText();
					book.setCatgory(catgory);
				}
				else if("bl_filetype".equals(parser.getName())){
					String filetype = parser.nextText();
					book.setFiletype(filetype);
				}
				else if("bl_filesize".equals(parser.getName())){
					String filesize = parser.nextText();
					book.setFilesize(filesize);
				}
				else if("bl_isover".equals(parser.getName())){
					String isover = parser.nextText();
					book.setIsover(isover);
				}
				else if("bl_introduce".equals(parser.getName())){
					String introduce = parser.nextText();
					book.setIntroduce(introduce);
				}
				else if("bl_preface".equals(parser.getName())){
					String preface = parser.nextText();
					// Preface and download paths arrive relative and are made absolute with
					// URL_DOWN_ROOT, e.g. covers/12.jpg becomes URL_DOWN_ROOT + covers/12.jpg.
					book.setPreface(Constant.URL_DOWN_ROOT + preface);
				}
				else if("bl_downurl".equals(parser.getName())){
					String downurl = parser.nextText();
					book.setDownurl(Constant.URL_DOWN_ROOT + downurl);
				}
				else if("bl_uploadtime".equals(parser.getName())){
					String uploadtime = parser.nextText();
					book.setUploadtime(uploadtime);
				}
				else if("bl_downcount".equals(parser.getName())){
					String downcount = parser.nextText();
					book.setDowncount(downcount);
				}
				else if("bl_srcpageurl".equals(parser.getName())){
					String srcpageurl = parser.nextText();
					book.setSrcpageurl(srcpageurl);
				}
				break;

			case XmlPullParser.END_TAG:
				if("item".equals(parser.getName())){
					// The object is added only at the item end tag, after all its child tags are
					// read; resetting book to null ends that item before the next one starts.
					books.add(book);
					book=null;
				}
				break;
			}
			event = parser.next();
		}
		return books;
	}

	/**
	 * Parses sub-categories; bc_id must be integer text and is stored as the category's
	 * big-category value.
	 */
	public static List<OnlineCatgory> parseXML_onlineCatgory(InputStream xml,
			String encode) throws Exception {
		List<OnlineCatgory> catgorys = null;
		OnlineCatgory catgory = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(xml, encode);
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				catgorys = new ArrayList<OnlineCatgory>();
				break;

			case XmlPullParser.START_TAG:
				if ("item".equals(parser.getName())) {
					catgory = new OnlineCatgory();
					int id = Integer.parseInt(parser.getAttributeValue(0));
					catgory.setId(id);
				}
				else if ("bc_id".equals(parser.getName())) {
					int bigcatgory = Integer.parseInt(parser.nextText());
					catgory.setBigCatgory(bigcatgory);
				} else if ("name".equals(parser.getName())) {
					String catgoryname = parser.nextText();
					catgory.setName(catgoryname);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					catgorys.add(catgory);
					catgory = null;
				}
				break;
			}
			event = parser.next();
		}
		return catgorys;

	}
	/**
	 * Parses top-level categories the same way; sort is parsed as an int and stored, but items
	 * stay in document order here.
	 */
	public static List<BigCatgory> parseXML_onlineBigCatgory(InputStream xml,
			String encode) throws Exception {
		List<BigCatgory> catgorys = null;
		BigCatgory catgory = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(xml, encode);
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				catgorys = new ArrayList<BigCatgory>();
				break;

			case XmlPullParser.START_TAG:
				if ("item".equals(parser.getName())) {
					catgory = new BigCatgory();
					int id = Integer.parseInt(parser.getAttributeValue(0));
					catgory.setId(id);
				}
				else if ("name".equals(parser.getName())) {
					String name = parser.nextText();
					catgory.setName(name);
				} else if ("sort".equals(parser.getName())) {
					int sort = Integer.parseInt(parser.nextText());
					catgory.setSort(sort);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					catgorys.add(catgory);
					catgory = null;
				}
				break;
			}
			event = parser.next();
		}
		return catgorys;
	}
	/**
	 * Parses BBS posts. usr_id, bbs_isAnonymous, bbs_up and bbs_down must be integer text; an
	 * empty or non-numeric value throws and the whole list is lost, not just that post.
	 */
	public static List<BBSItem> parseXML_onlineBBSItem(InputStream xml,
			String encode) throws Exception {
		List<BBSItem> bbsitems = null;
		BBSItem bbsitem = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(xml, encode);
		int event = parser.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				bbsitems = new ArrayList<BBSItem>();
				break;

			case XmlPullParser.START_TAG:
				if ("item".equals(parser.getName())) {
					bbsitem = new BBSItem();
					int id = Integer.parseInt(parser.getAttributeValue(0));
					bbsitem.setId(id);
				}
				else if ("usr_id".equals(parser.getName())) {
					int usr_id = Integer.parseInt(parser.nextText());
					bbsitem.setUserId(usr_id);
				} else if ("bbs_content".equals(parser.getName())) {
					String bbs_content = parser.nextText();
					bbsitem.setContent(bbs_content);
				}
				else if ("bbs_photo".equals(parser.getName())) {
					String bbs_photo = parser.nextText();
					bbsitem.setPhotoUrl(bbs_photo);
				}
				
				else if("bbs_isAnonymous".equals(parser.getName())){
					int bbs_isAnonymous = Integer.parseInt(parser.nextText());
					bbsitem.setAnonymous(bbs_isAnonymous);
				}
				else if("bbs_up".equals(parser.getName())){
					int bbs_up = Integer.parseInt(parser.nextText());
					bbsitem.setUp(bbs_up);
				}
				else if("bbs_down".equals(parser.getName())){
					int bbs_down = Integer.parseInt(parser.nextText());
					bbsitem.setDown(bbs_down);
				}
				else if("usr_nickname".equals(parser.getName())){
					String user_name = parser.nextText();
					bbsitem.setUserName(user_name);
				}
				else if("usr_avatar".equals(parser.getName())){
					String user_avatar = parser.nextText();
					bbsitem.setUserAvatar(user_avatar);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					bbsitems.add(bbsitem);
					bbsitem = null;
				}
				break;
			}
			event = parser.next();
		}
		return bbsitems;
	}
	
	/**
	 * Parses welcome entries; the photo URL is stored as sent, unlike the book parser, which adds
	 * URL_DOWN_ROOT.
	 */
	public static List<Welcome> parseXML_onlineWelcome(InputStream xml,String encode) throws Exception{
		List<Welcome> welcomes = null;
		Welcome welcome = null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(xml, encode);
		int event = parser.getEventType();
		
		while(event!=XmlPullParser.END_DOCUMENT){
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				welcomes = new ArrayList<Welcome>();
				break;
			case XmlPullParser.START_TAG:
				if("item".equals(parser.getName())){
					welcome = new Welcome();
					int id = Integer.parseInt(parser.getAttributeValue(0));
					welcome.setId(id);
				}
				else if ("wl_word".equals(parser.getName())) {
					String wl_word = parser.nextText();
					welcome.setText(wl_word);
				}
				else if ("wl_photo".equals(parser.getName())) {
					String wl_photo = parser.nextText();
					welcome.setPhotoUrl(wl_photo);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					welcomes.add(welcome);
					welcome = null;
				}
				break;
			}
			event = parser.next();
	}
		return welcomes;
	}
	
	/**
	 * Parses update entries: version must be integer text, while datetime, apkurl, details and md5
	 * are kept as strings.
	 */
	public static List<UpdateItem> parseXML_updateItem(InputStream xml,String encode) throws Exception{
		List<UpdateItem> items = null;
		UpdateItem item=null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(xml, encode);
		int event = parser.getEventType();
		while(event!=XmlPullParser.END_DOCUMENT){
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				items = new ArrayList<UpdateItem>();
				break;
			case XmlPullParser.START_TAG:
				if ("item".equals(parser.getName()))
				{
					item = new UpdateItem();
					int id = Integer.parseInt(parser.getAttributeValue(0));
					item.setId(id);
				}
				else if("version".equals(parser.getName()))
				{
					int version = Integer.parseInt(parser.nextText());
					item.setVersion(version);
				}
				else if("datetime".equals(parser.getName()))
				{
					String datetime = parser.nextText();
					item.setDatetime(datetime);
				}
				else if("apkurl".equals(parser.getName()))
				{
					String apkUrl = parser.nextText();
					item.setApkUrl(apkUrl);
				}
				else if("details".equals(parser.getName()))
				{
					String detial = parser.nextText();
					item.setDetails(detial);
				}
				else if("md5".equals(parser.getName()))
				{
					String md5 = parser.nextText();
					item.setMD5(md5);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("item".equals(parser.getName())) {
					items.add(item);
					item = null;
				}
				break;
			}
			event = parser.next();
	}
		return items;
	}
}
