/*
 * Builds a text-entry alert dialog in which a subclass only supplies onOkClicked. The builder is
 * its own listener for both buttons, and the show() inherited from AlertDialog.Builder creates and
 * displays the dialog.
 */
package main.java.com.seldetra.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.seldetra.android.R;

/**
 * A prompt with a title, a message and a text field. OK hands the text to onOkClicked.
 */
public abstract class StoryPromptDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener
{
	private EditText mInput;

	public StoryPromptDialog(Context p_context, int p_title, int p_message)
	{
		super(p_context);
		setTitle(p_title);
		setMessage(p_message);
		mInput = new EditText(p_context);
		setView(mInput);
		setPositiveButton(R.string.dialog_ok, this);
		setNegativeButton(R.string.dialog_cancel, this);
	}

	@Override
	public void onClick(DialogInterface p_dialog, int p_which)
	{
		if (p_which == DialogInterface.BUTTON_POSITIVE) onOkClicked(mInput.getText().toString());
		// Both buttons end here: Cancel never calls onOkClicked, and the dialog is dismissed
		// whatever that method returns.
		p_dialog.dismiss();
	}

	public abstract boolean onOkClicked(String p_input);
}
