/*
 * Exercises app code that runs without any screen: the XML feed parsers, the VIP table, the
 * DeviceInfo report and ReadProgressView drawing. Each test builds its input directly and compares
 * against an exact string or exact pixels, so a change to a toString format or a drawing position
 * fails here.
 */
package com.taldatec.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import com.taldatec.reader.core.view.ReadProgressView;
import com.taldatec.reader.debug.DeviceInfo;
import com.taldatec.reader.myclass.BBSItem;
import com.taldatec.reader.myclass.Welcome;
import com.taldatec.reader.util.PullXMLTools;
import com.taldatec.reader.util.database.DBVIPHelper;
import com.taldatec.reader.util.database.vip.VIP;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The public calls that no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class NoScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Wraps the given item elements in an XML declaration and a single items root. It encodes them
	 * as UTF-8 to match the charset handed to the parsers, so the Chinese text round-trips.
	 */
	private static InputStream feed(String items) throws Exception {
		return new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?><items>" + items + "</items>").getBytes("utf-8"));
	}

	@Test
	public void feedsParseIntoBbsItemsAndWelcomes() throws Exception {
		// The id comes from the item's attribute and every other field from a child element;
		// comparing toString pins both the mapping and the field order.
		List<BBSItem> bbs = PullXMLTools.parseXML_onlineBBSItem(feed("<item id=\"3\"><usr_id>7</usr_id>"
				+ "<bbs_content>好书</bbs_content><bbs_photo>p.png</bbs_photo><bbs_isAnonymous>1</bbs_isAnonymous>"
				+ "<bbs_up>5</bbs_up><bbs_down>2</bbs_down><usr_nickname>阿甲</usr_nickname><usr_avatar>a.png</usr_avatar></item>"), "utf-8");
		assertEquals("[BBSItem [id=3, userId=7, content=好书, photoUrl=p.png, anonymous=1, up=5, down=2, "
				+ "userName=阿甲, userAvatar=a.png]]", bbs.toString());
		// The second item has no wl_photo element, so its photoUrl comes back null rather than
		// empty.
		List<Welcome> welcomes = PullXMLTools.parseXML_onlineWelcome(feed(
				"<item id=\"1\"><wl_word>欢迎</wl_word><wl_photo>w.png</wl_photo></item><item id=\"2\"><wl_word>你好</wl_word></item>"), "utf-8");
		assertEquals("[Welcome [id=1, text=欢迎, photoUrl=w.png], Welcome [id=2, text=你好, photoUrl=null]]", welcomes.toString());
	}

	@Test
	public void vipRequestsComeBackNewestFirstWithEveryField() {
		// The second request has both the larger id and the later add time, so it leads the
		// newest-first list whichever of the two the select orders by.
		DBVIPHelper.insert(app, new VIP(null, "旧请求", "甲", "简介一", "0", "2014-01-01 10:00:00", "http://a", "11"));
		DBVIPHelper.insert(app, new VIP(null, "新请求", "乙", "简介二", "1", "2014-02-01 10:00:00", "http://b", "12"));
		List<VIP> vips = DBVIPHelper.select_all(app);
		assertEquals(2, vips.size());
		VIP newest = vips.get(0);
		assertEquals(Long.valueOf(2), newest.getId());
		assertEquals("新请求|乙|简介二|1|2014-02-01 10:00:00|http://b|12", newest.getBook_name() + "|" + newest.getBook_author()
				+ "|" + newest.getBook_introduce() + "|" + newest.getBook_isOK() + "|" + newest.getBook_add_time()
				+ "|" + newest.getBook_sub_page_url() + "|" + newest.getBook_online_id());
		assertEquals("旧请求", vips.get(1).getBook_name());
	}

	@Test
	public void deviceReportReadsTheDevice() {
		String report = new DeviceInfo(app).toString();
		// Only the SDK level is fixed; model, release and screen size are read from the same
		// Robolectric environment, where deviceId and phoneNum are null and the country code is
		// empty.
		assertEquals("DeviceInfo [deviceId=null, phoneNum=null, networkCountryIso=, phoneBrand=" + Build.MODEL
				+ ", systemVersion=" + Build.VERSION.RELEASE + ", systemSDK=35, screenWidth="
				+ app.getResources().getDisplayMetrics().widthPixels + ", screenHeight="
				+ app.getResources().getDisplayMetrics().heightPixels + "]", report);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void readProgressViewDrawsItsFillSquaresAndText() {
		ReadProgressView view = new ReadProgressView(app, null);
		// The pixel coordinates asserted below hold only for this 60 by 20 layout.
		view.layout(0, 0, 60, 20);
		Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		assertEquals(0xFF00FF00, bitmap.getPixel(50, 18));
		assertEquals(0xFFFF0000, bitmap.getPixel(6, 6));
		assertEquals(0xFFFF0000, bitmap.getPixel(9, 7));
		assertEquals(0xFFFF0000, bitmap.getPixel(13, 7));
		// Counts pure opaque black pixels from x 14 rightward, past the squares, as evidence that
		// text was drawn; more than five must be found.
		int black = 0;
		for (int x = 14; x < 60; x++) {
			for (int y = 0; y < 20; y++) {
				black += bitmap.getPixel(x, y) == 0xFF000000 ? 1 : 0;
			}
		}
		assertEquals(true, black > 5);
	}
}
