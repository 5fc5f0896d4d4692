/*
 * Reads the app's config XML resource and copies it into the shared MCConfig instance.
 * parse(Activity) finds the resource and hands an open parser to parse(XmlResourceParser). That
 * method walks every event and sends each content, share or thirdClientConf start tag to a helper
 * that reads its attributes. Content attributes set MCConfig's single fields, and each share or
 * thirdClientConf tag adds one entry keyed by its name attribute.
 */
package com.games.hywl;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class MCConfigXmlParser {
	private Activity mActivity;

	public void parse(Activity activity) {
		// Looks up the resource first under the Java package of the activity's class, then under
		// the app's package name. getIdentifier returns 0 when nothing is found, and if both
		// lookups miss, MCConfig is left untouched.
		int id = activity.getResources().getIdentifier("config", "xml", activity.getClass().getPackage().getName());
		if (id == 0) {
			id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
			if (id == 0) {
				return;
			}
		}
        this.mActivity = activity;
	    // mActivity is only set once a resource id has been found.
	    XmlResourceParser xml = mActivity.getResources().getXml(id);
	    this.parse(xml);
	    xml.close();
	}

	public void parse(XmlResourceParser xml) {
		int eventType = -1;
		// eventType starts at -1, so the first pass only advances with next(). Tags are matched by
		// exact, case-sensitive name, and any other tag at any depth is skipped.
		while (eventType != XmlResourceParser.END_DOCUMENT) {
			if (eventType == XmlResourceParser.START_TAG) {
				String strNode = xml.getName();
                if (strNode.equals("content")) {
                    this.setXmlContent(xml);
                } else if (strNode.equals("share")) {
                    this.setXmlShareItem(xml);
                } else if (strNode.equals("thirdClientConf")) {
                    this.setXmlThirdClientConf(xml);
                }
			}
			try {
				eventType = xml.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * getAttributeValue returns null for a missing attribute, and that null overwrites the field;
	 * when there are several content tags, the last one wins.
	 */
	private void setXmlContent(XmlResourceParser xml) {
		String name = xml.getAttributeValue(null, "name");
		String description = xml.getAttributeValue(null, "description");
        String gameId = xml.getAttributeValue(null, "gameId");
        String appId = xml.getAttributeValue(null, "appId");
        String adid = xml.getAttributeValue(null, "adid");
        String indexUrl = xml.getAttributeValue(null, "indexUrl");
        String coreType = xml.getAttributeValue(null, "coreType");
        MCConfig.getInstance().setMcName(name);
        MCConfig.getInstance().setMcDescription(description);
        MCConfig.getInstance().setMcGameId(gameId);
        MCConfig.getInstance().setMcAppId(appId);
        MCConfig.getInstance().setMcAdid(adid);
        MCConfig.getInstance().setMcIndexUrl(indexUrl);
        MCConfig.getInstance().setMcCoreType(coreType);
	}

    private void setXmlShareItem(XmlResourceParser xml) {
        String name = xml.getAttributeValue(null, "name");
        String id = xml.getAttributeValue(null, "id");
        String key = xml.getAttributeValue(null, "key");
        String scope = xml.getAttributeValue(null, "scope");
        String callback = xml.getAttributeValue(null, "callback");
        // Attributes are read as scope, then callback, but passed in the constructor's callback,
        // scope order.
        MCConfig.MCShareItem item = new MCConfig.MCShareItem(name, id, key, callback, scope);
        MCConfig.getInstance().addShareItem(item);
    }

    private void setXmlThirdClientConf(XmlResourceParser xml) {
        String name = xml.getAttributeValue(null, "name");
        String thirdAppId = xml.getAttributeValue(null, "thirdAppId");
        String thirdAppKey = xml.getAttributeValue(null, "thirdAppKey");
        String thirdGameId = xml.getAttributeValue(null, "thirdGameId");
        String thirdGameKey = xml.getAttributeValue(null, "thirdGameKey");
        String thirdGamePayKey = xml.getAttributeValue(null, "thirdGamePayKey");
        String thirdGameName = xml.getAttributeValue(null, "thirdGameName");
        String thirdGameUrl = xml.getAttributeValue(null, "thirdGameUrl");
        MCConfig.MCThirdClientConfItem item = new MCConfig.MCThirdClientConfItem(name, thirdAppId, thirdAppKey, thirdGameId, thirdGameKey, thirdGamePayKey, thirdGameName, thirdGameUrl);
        MCConfig.getInstance().addThirdClientConfItem(item);
    }
}
