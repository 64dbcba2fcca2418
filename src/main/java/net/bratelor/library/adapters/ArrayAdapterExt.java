package net.bratelor.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Wrapper around {@link ArrayAdapter} that converts each item to text through {@link #toCharSequence(Object)}
 *
 * @param <T> the type of item list accept
 */
public class ArrayAdapterExt<T> extends ArrayAdapter<T>
{
    /**
     * Zero means the whole item view is itself the TextView. Any other value is looked up inside
     * the inflated item layout.
     */
    private int textViewResourceId = 0;

    public ArrayAdapterExt(Context context, int resId, List objects) {
        super(context, resId, objects);
    }

    /**
     * CharSequence items are passed through unchanged, so spans and styling survive. Anything else
     * goes through toString(), so a null item throws NullPointerException.
     */
    protected CharSequence toCharSequence(T item) {
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        } else {
            return item.toString();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text;
        try {
            if (textViewResourceId == 0) {
                //  If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            } else {
                //  Otherwise, find the TextView field within the layout
                text = view.findViewById(textViewResourceId);
                if (text == null) {
                    throw new RuntimeException("Failed to find view with ID "
                            + getContext().getResources().getResourceName(textViewResourceId)
                            + " in item layout");
                }
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }
        // This runs after super.getView, so this conversion replaces whatever text the base
        // adapter set.
        CharSequence obj = toCharSequence(getItem(position));
        text.setText(obj);
        return view;
    }
}
