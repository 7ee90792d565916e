/*
 * Builds toasts that show a custom inflated layout, with the icon and background chosen by a
 * status code. makeTypedToast inflates the layout, styles it, sets the text and duration, and
 * keeps the view in a field. The setText overrides then write into that view's text field instead
 * of the platform toast text.
 */
package app.media.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dorteza.R;

public class TypedToast extends Toast {
    /**
     * Zero, the same value as Toast.LENGTH_SHORT.
     */
    public static final int DEFAULT_DURATION;
    public final Context context;
    /**
     * Stays null for a toast made with the constructor alone, in which case setText throws.
     */
    public View view;

    static {
        DEFAULT_DURATION = 0;
    }

    public TypedToast(Context context) {
        super(context);

        this.context = context;
    }

    public static TypedToast makeTypedToast(Context context, String text, int duration, int status) {
        TypedToast typedToast = new TypedToast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it is not attached anywhere until setView hands it to the
        // toast.
        View view = inflater.inflate(R.layout.custom_toast_container, null);

        ImageView icon = view.findViewById(R.id.icon);
        TextView textView = view.findViewById(R.id.text);
        
        // Status 1 is success, 2 warning, 3 error, anything else info
        switch (status) {
            case 1 -> {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_circle_white_24dp));
                view.setBackground(ContextCompat.getDrawable(
                        context,
                        R.drawable.custom_toast_success_background
                ));
            }
            case 2 -> {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_warning_white_24dp));
                view.setBackground(ContextCompat.getDrawable(
                        context,
                        R.drawable.custom_toast_warn_background
                ));
            }
            case 3 -> {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_error_white_24dp));
                view.setBackground(ContextCompat.getDrawable(
                        context,
                        R.drawable.custom_toast_error_background
                ));
            }
            default -> {
                icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_white_24dp));
                view.setBackground(ContextCompat.getDrawable(
                        context,
                        R.drawable.custom_toast_info_background
                ));
            }
        }

        textView.setText(text);
        // duration is passed through unchecked; Toast expects LENGTH_SHORT or LENGTH_LONG.
        typedToast.setDuration(duration);
        typedToast.setView(view);
        // Stored separately so the setText overrides can find the text view.
        typedToast.view = view;

        return typedToast;
    }

    /**
     * Writes into the custom layout's text view instead of the default toast text. Without that
     * view it throws a RuntimeException with the general error text.
     */
    @Override
    public void setText(CharSequence s) {
        // Looks up the text view on each call rather than caching it.
        TextView textView = view == null ? null : view.findViewById(R.id.text);

        if (view == null || textView == null) {
            throw new RuntimeException(context.getString(R.string.error_message));
        }
        
        textView.setText(s);
    }

    @Override
    public void setText(int s) {
        // Resolves the string resource and routes it through the CharSequence overload, so the
        // same missing-view check applies.
        setText(context.getString(s));
    }
}
