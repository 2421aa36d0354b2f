/*
 * Makes a text sticker that passes its touches to a ViewTouch and, when that ViewTouch reports a
 * click, opens a dialog to edit the text. The dialog gets the sticker through its text_view field,
 * shows the current text and writes the edit back only when OK is pressed.
 */
package drarorel.valdano.com.temaplatestickers.View.viewTouch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import drarorel.valdano.com.temaplatestickers.R;

/**
 * Text sticker whose touches are handled by its ViewTouch; a tap opens, through fm, a dialog that
 * sets its text.
 */
public class TextViewTouch extends TextView {

  public ViewTouch viewTouch;
  /**
   * Must be set before the first tap, because the click listener shows the dialog through this
   * manager.
   */
  public FragmentManager fm;

  public TextViewTouch(Context context) {
    super(context);
    viewTouch = new ViewTouch(this);
    setOnTouchListener((v, event) -> viewTouch.onTouch(v, event));
    viewTouch.click_listener = () -> {
      TextOptionsDialog dialog = new TextOptionsDialog();
      dialog.text_view = this;
      dialog.show(fm, "text_options");
    };
  }

  public static class TextOptionsDialog extends DialogFragment {

    TextView text_view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_text_options, null);
      EditText edit_text = view.findViewById(R.id.edit_text_text);
      // Seeding the field with the current text means OK with no edit keeps the text as it was,
      // and Cancel changes nothing.
      edit_text.setText(text_view.getText());
      return new AlertDialog.Builder(getActivity())
          .setView(view)
          .setPositiveButton(android.R.string.ok, (dialog, which) -> text_view.setText(edit_text.getText().toString()))
          .setNegativeButton(android.R.string.cancel, null)
          .create();
    }
  }
}
