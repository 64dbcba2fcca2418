/*
 * Sends analytics calls to up to three SDKs: Firebase through the AnalyticsManager singleton,
 * which is always called first, then Mixpanel and the Facebook AppEventsLogger when their fields
 * are set. Button clicks, info clicks and logPurchaseDisabled reach Firebase only. Each SDK is set
 * up separately: init creates the Facebook logger only if the Facebook SDK is already initialized,
 * initAnalytics sets up Firebase, and initMixpanel creates the Mixpanel client. Until an SDK is
 * set up, calls to it are skipped. Firebase receives Bundles, Mixpanel receives JSONObject
 * properties or people-profile updates, and Facebook receives Bundles with fb_ keys.
 */
package net.bratelor.library.analytics;

import android.app.Application;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsManagerExt implements AnalyticsEvents {
	private static final AnalyticsManagerExt instance = new AnalyticsManagerExt();
	/**
	 * Null until initMixpanel runs; every Mixpanel call checks it first.
	 */
	private MixpanelAPI mixpanel;
	/**
	 * Set only by init when the Facebook SDK is already initialized; being non-null is also what
	 * gates the static AppEventsLogger calls for user ID and user data.
	 */
	private AppEventsLogger facebookLogger;

	private AnalyticsManagerExt() {}

	private MixpanelAPI getMixpanel() {
		return this.mixpanel;
	}

	private AppEventsLogger getFacebookLogger() {
		return this.facebookLogger;
	}

	public static AnalyticsManagerExt getInstance() {
		return instance;
	}

	public void init(Application application, boolean isAnalyticsCollectionEnabled) {
		if (FacebookSdk.isInitialized()) {
			this.facebookLogger = AppEventsLogger.newLogger(application);
		}
		// Facebook's auto-logging and advertiser ID flags are applied even when no logger was
		// created, because they are static FacebookSdk settings.
		this.setFacebookDataCollection(isAnalyticsCollectionEnabled);
	}

	public void initAnalytics(Application application, boolean isAnalyticsCollectionEnabled) {
		AnalyticsManager.getInstance().init(application, isAnalyticsCollectionEnabled);
	}

	public void initMixpanel(Application application, String projectToken, boolean isAnalyticsCollectionEnabled) {
		this.mixpanel = MixpanelAPI.getInstance(application, projectToken, true);
		// Logging is switched off before the flag opts tracking in or out; setMixpanelTracking
		// only acts because the field was assigned on the previous line.
		this.mixpanel.setEnableLogging(false);
		this.setMixpanelTracking(isAnalyticsCollectionEnabled);
	}

	/**
	 * Applies one flag to all three SDKs; Firebase and Mixpanel ignore it until their init methods
	 * have run, while the Facebook flags always apply.
	 */
	public void setCollectionEnabled(boolean isEnabled) {
		AnalyticsManager.getInstance().setAnalyticsCollectionEnabled(isEnabled);
		this.setMixpanelTracking(isEnabled);
		this.setFacebookDataCollection(isEnabled);
	}

	public void setUserId(String id) {
		AnalyticsManager.getInstance().setUserId(id);
		if (this.getMixpanel() != null) {
			// A non-null id identifies the Mixpanel user; null resets Mixpanel's identity, which
			// clearSession relies on. The Facebook user ID is static on AppEventsLogger, and the
			// logger field only shows that Facebook was set up.
			if (id != null) {
				this.mixpanel.identify(id);
			} else {
				this.mixpanel.reset();
			}
		}
		if (this.getFacebookLogger() != null) {
			AppEventsLogger.setUserID(id);
		}
	}

	public void setUserProperty(String key, String value) {
		AnalyticsManager.getInstance().setUserProperty(key, value);
		if (this.getMixpanel() != null) {
			// Each property is registered as a Mixpanel super property. With a null value the
			// Android JSONObject keeps no entry, so a value registered earlier stays in Mixpanel
			// while Firebase receives null; logout removes it through clearSuperProperties.
			JSONObject properties = new JSONObject();
			try {
				properties.put(key, value);
			} catch (JSONException exception) {
				// ignored
			}
			this.mixpanel.registerSuperProperties(properties);
		}
	}

	/**
	 * Clears Firebase's Parent property, all Mixpanel super properties and Facebook user data; the
	 * user ID itself is left to setUserId.
	 */
	public void logout() {
		AnalyticsManager.getInstance().clearParent();
		if (this.getMixpanel() != null) {
			this.mixpanel.clearSuperProperties();
		}
		if (this.getFacebookLogger() != null) {
			AppEventsLogger.clearUserData();
		}
	}

	public void setUserProfile(Long id, String email, String firstName, String lastName, Boolean appRated) {
		// String.valueOf turns a null id into the text "null", so this path always identifies the
		// user and never takes the reset branch.
		this.setUserId(String.valueOf(id));
		if (this.getMixpanel() != null) {
			this.getMixpanel().getPeople().set("$email", email);
			this.getMixpanel().getPeople().set("$first_name", firstName);
			this.getMixpanel().getPeople().set("$last_name", lastName);
			// Example: firstName "A" and lastName "B" give "$name" "A B"; a null part appears as
			// the text "null".
			this.getMixpanel().getPeople().set("$name", firstName + " " + lastName);
			this.getMixpanel().getPeople().set("app_rated", appRated);
		}

		if (this.getFacebookLogger() != null) {
			// Facebook receives the email and lowercased first and last names; every other
			// user-data slot is passed as null.
			AppEventsLogger.setUserData(email,
				firstName != null ? firstName.toLowerCase() : null,
				lastName != null ? lastName.toLowerCase() : null,
				null,
				null,
				null,
				null,
				null,
				null,
				null);
		}
	}

	public void setParent(String parentId) {
		this.setUserProperty("Parent", parentId);
	}

	public void setSubscriptionProperties(Long id, String code, Boolean isActive, Boolean isTrial) {
		AnalyticsManager.getInstance().setSubscriptionProperties(id, code, isActive, isTrial);

		if (this.getMixpanel() != null) {
			// If Mixpanel has no identified profile yet, the subscription id becomes the user ID
			// for all three SDKs before the people properties are written.
			if (!this.getMixpanel().getPeople().isIdentified()) {
				this.setUserId(String.valueOf(id));
			}

			this.getMixpanel().getPeople().set("tariff_code", code);
			this.getMixpanel().getPeople().set("is_paid", isActive);
			this.getMixpanel().getPeople().set("is_trial", isTrial);
		}
	}

	private void setMixpanelTracking(boolean isCollect) {
		// No-op before initMixpanel; otherwise the flag maps to Mixpanel opt-in or opt-out.
		if (this.getMixpanel() != null) {
			if (isCollect) {
				this.getMixpanel().optInTracking();
			} else {
				this.getMixpanel().optOutTracking();
			}
		}
	}

	private void setFacebookDataCollection(boolean isCollect) {
		FacebookSdk.setAutoLogAppEventsEnabled(isCollect);
		FacebookSdk.setAdvertiserIDCollectionEnabled(isCollect);
	}

	@Override
	public void logButtonClick(String id, String origin) {
		AnalyticsManager.getInstance().logButtonClick(id, origin);
	}

	@Override
	public void logScreenView(String id, String origin) {
		// Screen, fragment and tab views share logViewItem and differ only in the category string,
		// so all three reach every SDK.
		this.logViewItem(id, origin, "Screen");
	}

	public void logFragmentView(String id, String origin) {
		this.logViewItem(id, origin, "Fragment");
	}

	public void logTabView(String id, String origin) {
		this.logViewItem(id, origin, "Tab");
	}

	public void logInfoClick(String id, String origin) {
		AnalyticsManager.getInstance().logInfoClick(id, origin);
	}

	public void logTutorial(boolean isBegin, String id) {
		// Facebook gets only the completion event; a tutorial start is sent to Firebase and
		// Mixpanel alone.
		if (isBegin) {
			AnalyticsManager.getInstance().logTutorial(true, id);
			// mixpanel
			if (this.getMixpanel() != null) {
				this.getMixpanel().track("tutorial_begin");
			}
		} else {
			AnalyticsManager.getInstance().logTutorial(false, id);
			// mixpanel
			if (this.getMixpanel() != null) {
				this.getMixpanel().track("tutorial_complete");
			}
			// facebook
			if (this.getFacebookLogger() != null) {
				this.facebookLogger.logEvent("fb_mobile_tutorial_completion");
			}
		}
	}

	public void logSignUp(String method, String origin) {
		AnalyticsManager.getInstance().logSignUp(method, origin);
		// mixpanel
		if (this.getMixpanel() != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("method", method);
			} catch (JSONException exception) {
				// ignored
			}
			this.getMixpanel().track("sign_up", properties);
		}
		// facebook
		if (this.getFacebookLogger() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("fb_registration_method", method);
			this.getFacebookLogger().logEvent("fb_mobile_complete_registration", bundle);
		}
	}

	public void logLogin(String method, String origin) {
		AnalyticsManager.getInstance().logLogin(method, origin);
		// mixpanel
		if (this.getMixpanel() != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("method", method);
			} catch (JSONException exception) {
				// ignored
			}
			this.getMixpanel().track("login", properties);
		}
		// facebook
		if (this.getFacebookLogger() != null) {
			Bundle bundle = new Bundle();
			// Unlike logSignUp, Facebook gets a custom lagoon_login event, with the method placed
			// inside a JSON-like fb_content string rather than a registration parameter.
			bundle.putString("fb_content", "{\"method\": " + method + "}");
			this.getFacebookLogger().logEvent("lagoon_login", bundle);
		}
	}

	public void logParentLogin(String eventId) {
		// The fixed name is the event every SDK records; eventId goes into logEvent's second
		// argument, which only AnalyticsManager.logEvent receives.
		this.logEvent("lagoon_login_parent", eventId);
	}

	public void logLogout(String method) {
		AnalyticsManager.getInstance().logLogout(method);
		// mixpanel
		if (this.getMixpanel() != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("method", method);
			} catch (JSONException exception) {
				// ignored
			}
			this.getMixpanel().track("lagoon_logout", properties);
		}
		// facebook
		if (this.getFacebookLogger() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("fb_content", "{\"method\": " + method + "}");
			this.getFacebookLogger().logEvent("lagoon_logout", bundle);
		}
	}

	public void logAccountRemove(String method) {
		AnalyticsManager.getInstance().logAccountRemove(method);
		// mixpanel
		if (this.getMixpanel() != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("method", method);
			} catch (JSONException exception) {
				// ignored
			}
			this.getMixpanel().track("lagoon_account_remove", properties);
		}
		// facebook
		if (this.getFacebookLogger() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("fb_content", "{\"method\": " + method + "}");
			this.getFacebookLogger().logEvent("lagoon_account_remove", bundle);
		}
	}

	public void logViewItem(String id, String origin, String category) {
		AnalyticsManager.getInstance().logViewItem(id, origin, category);
		// Built after the Firebase call using the same origin~id rule, so Mixpanel's item_name and
		// Facebook's fb_content_id match Firebase's item_name.
		String name = origin != null ? origin + "~" + id : null;

		// mixpanel
		if (this.getMixpanel() != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("item_name", name);
				properties.put("item_category", category);
			} catch (JSONException exception) {
				// ignored
			}
			this.getMixpanel().track("view_item", properties);
		}

		// facebook
		if (this.getFacebookLogger() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("fb_content_id", name);
			bundle.putString("fb_content_type", category);
			this.getFacebookLogger().logEvent("fb_mobile_content_view", bundle);
		}
	}

	public void logBeginCheckout(String orderId, String value, String currency) {
		AnalyticsManager.getInstance().logBeginCheckout(orderId, value, currency);
		// mixpanel
		if (this.getMixpanel() != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("transaction_id", orderId);
				properties.put("origin", value);
			} catch (JSONException exception) {
				// ignored
			}
			this.getMixpanel().track("begin_checkout", properties);
		}
		// facebook
		if (this.getFacebookLogger() != null) {
			Bundle bundle = new Bundle();
			// value, not currency, becomes fb_content_type, matching the "origin" key it fills for
			// Firebase and Mixpanel.
			bundle.putString("fb_content_type", value);
			this.getFacebookLogger().logEvent("fb_mobile_initiated_checkout", bundle);
		}
	}

	public void logPurchase(String orderId, String priceId, double price, String currency, String category) {
		AnalyticsManager.getInstance().logPurchase(orderId, priceId, price, currency, category);
		// mixpanel
		if (this.getMixpanel() != null) {
			JSONObject properties = new JSONObject();
			try {
				properties.put("transaction_id", orderId);
				properties.put("lagoon_content_id", priceId);
				properties.put("currency", currency);
			} catch (JSONException exception) {
				// ignored
			}
			// trackCharge records the amount as revenue on the Mixpanel people profile rather than
			// as a tracked event.
			this.getMixpanel().getPeople().trackCharge(price, properties);
		}
		// facebook
		if (this.getFacebookLogger() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("fb_content_id", priceId);
			bundle.putString("fb_order_id", orderId);
			// currency must be an ISO 4217 code, since Currency.getInstance throws for an unknown
			// or null code, and by then Firebase and Mixpanel have already logged the purchase.
			// BigDecimal.valueOf uses the double's shortest text form, so 4.99 stays 4.99.
			this.getFacebookLogger().logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), bundle);
		}
	}

	public void logPurchaseDisabled(String orderId, String priceId, double price, String currency, String category) {
		AnalyticsManager.getInstance().logPurchaseDisabled(orderId, priceId, price, currency, category);
	}

	public void logEvent(String eventId, String eventName) {
		// Firebase gets eventId as the event name and eventName as the payload; Mixpanel and
		// Facebook get eventId only, with no properties.
		AnalyticsManager.getInstance().logEvent(eventId, eventName);
		// mixpanel
		if (this.getMixpanel() != null) {
			this.getMixpanel().track(eventId);
		}
		// facebook
		if (this.getFacebookLogger() != null) {
			this.getFacebookLogger().logEvent(eventId);
		}
	}

	public void clearSession() {
		// Facebook collection is turned off first; the identity reset then clears the user IDs,
		// and logout clears the remaining properties. Firebase and Mixpanel collection settings
		// are left unchanged.
		this.setFacebookDataCollection(false);
		this.setUserId(null);
		this.logout();
	}


}
