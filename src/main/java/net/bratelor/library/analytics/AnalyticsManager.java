/*
 * Wraps Firebase Analytics in an eagerly created singleton. init stores the FirebaseAnalytics
 * instance and applies the collection flag. Every later call checks that instance for null, so
 * calls made before init are dropped without error. Log methods build a Bundle with fixed event
 * and parameter names and pass it to logEvent. The click and screen-view entry points funnel into
 * logSelectContent and logViewItem, which join origin and id as "origin~id". User properties all
 * go through setUserProperty, so clearParent and setSubscriptionProperties share its guard.
 */
package net.bratelor.library.analytics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsManager implements AnalyticsEvents {
	/**
	 * Created when the class loads; with the constructor private, this is the only instance.
	 */
	private static final AnalyticsManager instance = new AnalyticsManager();
	/**
	 * Null until init runs; each Firebase call below checks it first, so this field alone decides
	 * between no-op and live logging.
	 */
	private FirebaseAnalytics firebaseAnalytics;

	private AnalyticsManager() {}

	private FirebaseAnalytics getFirebaseAnalytics() {
		return this.firebaseAnalytics;
	}

	public static AnalyticsManager getInstance() {
		return instance;
	}

	/**
	 * Must run before any event reaches Firebase; calling it again fetches the instance again and
	 * reapplies the collection flag.
	 */
	public void init(Application application, boolean isAnalyticsCollectionEnabled) {
		this.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
		this.setAnalyticsCollectionEnabled(isAnalyticsCollectionEnabled);
	}

	public void setAnalyticsCollectionEnabled(boolean isEnabled) {
		if (this.getFirebaseAnalytics() != null) {
			this.getFirebaseAnalytics().setAnalyticsCollectionEnabled(isEnabled);
		}
	}

	public void setUserId(String id) {
		if (this.getFirebaseAnalytics() != null) {
			this.getFirebaseAnalytics().setUserId(id);
		}
	}

	public void setUserProperty(String key, String value) {
		if (this.getFirebaseAnalytics() != null) {
			this.getFirebaseAnalytics().setUserProperty(key, value);
		}
	}

	public void logEvent(String name, String payload) {
		if (this.getFirebaseAnalytics() != null) {
			this.getFirebaseAnalytics().logEvent(name, null);
		}
	}

	/**
	 * Sends a null "Parent" value through setUserProperty; AnalyticsManagerExt.logout calls this
	 * when a user logs out.
	 */
	public void clearParent() {
		this.setUserProperty("Parent", null);
	}

	public void setSubscriptionProperties(Long id, String code, Boolean isActive, Boolean isTrial) {
		// isActive and isTrial must be non-null, because toString is called on them before the
		// Firebase guard is reached; true is sent as the text "true".
		this.setUserProperty("is_paid", isActive.toString());
		this.setUserProperty("is_trial", isTrial.toString());
	}

	@Override
	public void logButtonClick(String id, String origin) {
		this.logSelectContent(id, origin, "Button");
	}

	public void logInfoClick(String id, String origin) {
		this.logSelectContent(id, origin, "Info");
	}

	@Override
	public void logScreenView(String id, String origin) {
		this.logViewItem(id, origin, "Screen");
	}

	public void logTutorial(boolean isBegin, String id) {
		// The flag picks between the fixed tutorial_begin and tutorial_complete events, neither of
		// which carries parameters.
		if (isBegin) {
			if (this.getFirebaseAnalytics() != null) {
				this.getFirebaseAnalytics().logEvent("tutorial_begin", null);
			}
		} else {
			if (this.getFirebaseAnalytics() != null) {
				this.getFirebaseAnalytics().logEvent("tutorial_complete", null);
			}
		}
	}

	public void logSignUp(String method, String origin) {
		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("method", method);
			this.getFirebaseAnalytics().logEvent("sign_up", bundle);

		}
	}

	public void logLogin(String method, String origin) {
		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("method", method);
			this.getFirebaseAnalytics().logEvent("login", bundle);
		}
	}

	public void logLogout(String method) {
		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("method", method);
			this.getFirebaseAnalytics().logEvent("lagoon_logout", bundle);
		}
	}

	public void logAccountRemove(String method) {
		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("method", method);
			this.getFirebaseAnalytics().logEvent("lagoon_account_remove", bundle);
		}
	}

	public void logSelectContent(String id, String origin, String type) {
		// Example: origin "home" and id "settings" give item_name "home~settings"; a null origin
		// gives a null item_name, while item_id still carries the id.
		String name = origin != null ? origin + "~" + id : null;

		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("item_id", id);
			bundle.putString("item_name", name);
			bundle.putString("content_type", type);
			this.getFirebaseAnalytics().logEvent("select_content", bundle);
		}
	}

	public void logViewItem(String id, String origin, String category) {
		// Uses the same origin~id join as logSelectContent, but id has no parameter of its own
		// here, so with a null origin the id is not sent at all.
		String name = origin != null ? origin + "~" + id : null;

		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("item_name", name);
			bundle.putString("item_category", category);
			this.getFirebaseAnalytics().logEvent("view_item", bundle);
		}
	}

	public void logBeginCheckout(String orderId, String value, String currency) {
		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("transaction_id", orderId);
			// value is sent under the "origin" key rather than as a price; AnalyticsManagerExt
			// sends the same argument to Mixpanel and Facebook.
			bundle.putString("origin", value);
			this.getFirebaseAnalytics().logEvent("begin_checkout", bundle);
		}
	}

	public void logPurchase(String orderId, String priceId, double price, String currency, String category) {
		if (this.getFirebaseAnalytics() != null) {
			Bundle bundle = new Bundle();
			bundle.putString("transaction_id", orderId);
			bundle.putString("lagoon_content_id", priceId);
			// The amount is sent as a double next to its currency code.
			bundle.putDouble("value", price);
			bundle.putString("currency", currency);
			this.getFirebaseAnalytics().logEvent("purchase", bundle);
		}
	}

	public void logPurchaseDisabled(String orderId, String priceId, double price, String currency, String category) {

	}
}
