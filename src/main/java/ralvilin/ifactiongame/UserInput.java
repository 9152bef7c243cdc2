package ralvilin.ifactiongame;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * Text input dialog: its field starts with the given text, and its button hands the typed text to
 * over and closes it.
 */
public class UserInput {
	public UserInput(Context context, String text, final MainActivity.inputOver over) {
		View view = LayoutInflater.from(context).inflate(R.layout.game_name, null);
		final EditText edit = (EditText) view.findViewById(R.id.editText1);
		edit.setText(text);
		// show() builds and shows the dialog at once. Back or an outside tap closes it without
		// calling over.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.enter_name).setView(view).show();
		view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes first, then the typed text goes to over.
				dialog.dismiss();
				over.endInput(edit.getText().toString());
			}
		});
	}
}
