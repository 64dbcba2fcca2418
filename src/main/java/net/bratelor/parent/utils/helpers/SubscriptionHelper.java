package net.bratelor.parent.utils.helpers;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.exceptions.FirebaseLogException;
import net.bratelor.library.exceptions.InternalException;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.models.PurchaseOption;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionHelper
{
    public static boolean handleSubscription(Map<String, String> pushData) throws JSONException
    {
        String action   = pushData.get("action");
        String state    = pushData.get("state");

        if (TextUtils.equals(action, "subscribe") && TextUtils.equals(state, "paid"))
        {
            return processSubscription(pushData, true);
        }
        else if (TextUtils.equals(action, "unsubscribe") && TextUtils.equals(state, "free"))
        {
            return processSubscription(pushData, false);
        }

        return false;
    }

    private static boolean processSubscription(Map<String, String> pushData, boolean isRegisteredAttempt) throws JSONException
    {
        boolean registrationResult = false;
        JSONObject purchasePayload = null;

        // parse the json from the push data to the PurchaseOption, and register it
        try
        {
            purchasePayload = new JSONObject(pushData.get("plan"));
        }
        catch (Exception ignored)
        {
            // NOP: an invalid json must not break the application, the failure is logged below
        }

        if (purchasePayload != null && purchasePayload.length() > 0)
        {
            try
            {
                PurchaseOption purchaseOption = parsePurchaseOption(purchasePayload);

                if (isRegisteredAttempt)
                {
                    trackPurchase(purchaseOption.id, purchaseOption.price, purchaseOption.currency);
                }
                else
                {
                    trackUnsubscribe(purchaseOption.id, purchaseOption.price, purchaseOption.currency);
                }

                registrationResult = true;
            }
            catch (InternalException ignored)
            {
            }
        }

        // reset the stored purchase id
        ParentData.INSTANCE.setPurchaseId("UNKNOWN");

        // mark as paid if a subscription was registered, as unpaid if it was ended; log the push
        // data otherwise
        if (registrationResult)
        {
            ParentData.INSTANCE.setPaid(isRegisteredAttempt);
        }
        else
        {
            LogHelper.logToFirebase("SubscriptionHelper", "Subs failed", new FirebaseLogException(pushData.toString()));
        }

        return registrationResult;
    }

    /**
     * Parses the incoming push data and returns the purchase option
     *
     * @return Returns the purchase option got from push data
     * @throws InternalException Throws Internal exception if something goes wrong
     * @throws JSONException     Throws JSON exception if wrong keys provided in {@param obj}
     */
    public static PurchaseOption parsePurchaseOption(JSONObject obj) throws InternalException, JSONException
    {
        String code, title;
        double price;
        String currency;

        // validate the whole payload, to avoid inner exceptions
        if (obj.isNull("code"))
        {
            throw new InternalException("code field is null or missing");
        }
        code = (String) obj.get("code");

        if (obj.isNull("name"))
        {
            title = "UNKNOWN";
        }
        else
        {
            title = (String) obj.get("name");
        }

        if (obj.isNull("price"))
        {
            throw new InternalException("price field is null or missing");
        }
        price = (Double) obj.get("price");

        if (obj.isNull("currency"))
        {
            throw new InternalException("currency field is null or missing");
        }
        currency = ((String) obj.get("currency")).toUpperCase();

        // return the result as a purchase option
        return new PurchaseOption(code, title, price, currency);
    }

    /**
     * Handles the purchase result
     *
     * @param context The activity that started the purchase
     * @param purchaseId The purchase id
     * @param tariff The tariff string
     */
    public static void onPurchaseResult(Activity context, String purchaseId, String tariff)
    {
        if (!TextUtils.isEmpty(purchaseId))
        {
            // track the purchase start
            AnalyticsManagerExt.getInstance().logBeginCheckout(purchaseId, tariff,
                    LibraryData.INSTANCE.getAuthEmail());
            ParentData.INSTANCE.setPurchaseId(purchaseId);
        }
        else
        {
            Toast.makeText(context.getApplicationContext(), ApiHelper.getErrorMessage(context, null), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tracks the purchase using the special service
     *
     * @param code The subscription code
     * @param price The price
     * @param currency The currency
     */
    private static void trackPurchase(String code, double price, String currency)
    {
        ParentData pd = ParentData.INSTANCE;
        String purchaseId = pd.getPurchaseId() != null ? pd.getPurchaseId() : "UNKNOWN";

        // track the subscription event
        AnalyticsManagerExt.getInstance().logPurchase(purchaseId, code, price, currency,
                LibraryData.INSTANCE.getAuthEmail());
    }

    /**
     * Tracks the unsubscribe using the special service
     *
     * @param code The subscription code
     * @param price The price
     * @param currency The currency
     */
    private static void trackUnsubscribe(String code, double price, String currency)
    {
        ParentData pd = ParentData.INSTANCE;
        String purchaseId = pd.getPurchaseId() != null ? pd.getPurchaseId() : "UNKNOWN";

        // track the unsubscription event
        AnalyticsManagerExt.getInstance().logPurchaseDisabled(purchaseId, code, price, currency,
                LibraryData.INSTANCE.getAuthEmail());
    }
}
