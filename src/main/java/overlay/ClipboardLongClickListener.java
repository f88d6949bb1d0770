/*
 * Copies the text of a long-pressed TextView to the clipboard through App.copyToClipboard, with a
 * message naming the field, chosen by the view's id.
 */
package overlay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.github.ratul.topactivity.App;
import io.github.ratul.topactivity.R;

public final class ClipboardLongClickListener implements View.OnLongClickListener {
    public final Context context;

    public ClipboardLongClickListener(Context context) {
        this.context = context;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TextView textView = (TextView) view;
        // An unrecognised id gives an empty label, so the message is only " copied".
        String label = view.getId() == R.id.app_name ? "App name" : view.getId() == R.id.package_name ? "Package" : view.getId() == R.id.class_name ? "Class" : "";
        App.copyToClipboard(this.context, textView.getText().toString(), label + " copied");
        // Returning true consumes the long press.
        return true;
    }
}
