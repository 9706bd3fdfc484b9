package com.belrolin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.battlegearapps.pet_mem.R;

/**
 * The Class DialogBuilder is a helper class to automate displaying alert in the application.
 */
public class DialogBuilder {

	/**
	 * The context where the dialog is being built.
	 */
	private final Context context;

	/**
	 * The AlertDialog.
	 */
	private AlertDialog dialog;

	/**
	 * The builder.
	 */
	private AlertDialog.Builder builder;

	/**
	 * The positive text.
	 */
	private CharSequence positiveText;

	/**
	 * The negative text.
	 */
	private CharSequence negativeText;

	/**
	 * The positive listener.
	 */
	private ClickListener positiveListener;

	/**
	 * The negative listener.
	 */
	private ClickListener negativeListener;

	/**
	 * The title.
	 */
	private CharSequence title,

	/**
	 * The message.
	 */
	message;

	/**
	 * The layout inflater;
	 */
	private final LayoutInflater inflater;

	private boolean cancelable;

	private CancelListener cancelListener;

	private DismissListener dismissListener;

	public DialogBuilder(Context context) {
		this.context = context;
		this.cancelable = true;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Creates the dialog.
	 * 
	 * @return the dialog
	 */
	public AlertDialog create() {
		// Each call inflates a fresh view and replaces the dialog field, which the button handlers
		// below dismiss.
		builder = new AlertDialog.Builder(context);
		// With a null root, the layout params declared on the layout's root view are not applied.
		View dialogView = inflater.inflate(R.layout.dialog_custom, null);
		builder.setView(dialogView);
		dialog = builder.create();

		// R.layout.dialog_custom must contain all four ids, or these lookups return null and the
		// setters below throw.
		TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
		TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
		Button btnNegative = dialogView.findViewById(R.id.btnNegative);
		Button btnPositive = dialogView.findViewById(R.id.btnPositive);

		if (title != null){
			tvTitle.setText(title);
		} else {
			// Without a title the title view is removed from layout, not just emptied.
			tvTitle.setVisibility(View.GONE);
		}


		// A null message leaves the message view showing whatever the layout defines.
		if (message != null){
			tvMessage.setText(message);
		}

		if (positiveText != null){
			btnPositive.setText(positiveText);
			btnPositive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissing first means the dialog closes even if the listener throws; a null
					// listener just closes it.
					dialog.dismiss();
					if (positiveListener != null) {
						positiveListener.onClick();
					}
				}
			});
		} else {
			// A button appears only when its text was set, so a listener alone never shows it.
			btnPositive.setVisibility(View.GONE);
		}

		if (negativeText != null){
			btnNegative.setText(negativeText);
			btnNegative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if (negativeListener != null) {
						negativeListener.onClick();
					}
				}
			});
		} else {
			btnNegative.setVisibility(View.GONE);
		}

		// One flag covers both the back key and touches outside the dialog.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		// Listeners are attached only if set before create(); later changes do not reach an
		// existing dialog.
		if(cancelListener != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (cancelListener != null) {
						cancelListener.onCancel();
					}
				}
			});
		}
		if(dismissListener != null){
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (dismissListener != null) {
						dismissListener.onDismiss();
					}
				}
			});
		}
		return dialog;
	}

	/**
	 * Sets the dialog message
	 * 
	 * @param message input message in resource id format
	 * @return this DialogBuilder
	 */
	public DialogBuilder setMessage(final int message) {
		// The text is resolved now from the context; an unknown id throws.
		this.message = context.getText(message);
		return this;
	}

	/**
	 * Sets the dialog message
	 * 
	 * @param message the message
	 * @return this DialogBuilder
	 */
	public DialogBuilder setMessage(final CharSequence message) {
		this.message = message;
		return this;
	}

	/**
	 * Sets the negative button text.
	 * 
	 * @param resId the res id
	 * @param listener the listener
	 * @return this DialogBuilder
	 */
	public DialogBuilder setNegativeButton(final int resId,
			final ClickListener listener) {
		this.negativeText = context.getText(resId);
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Sets the positive button text.
	 * 
	 * @param resId the res id
	 * @param listener the listener
	 * @return this DialogBuilder
	 */
	public DialogBuilder setPositiveButton(final int resId,
			final ClickListener listener) {
		this.positiveText = context.getText(resId);
		this.positiveListener = listener;
		return this;
	}


	/**
	 * Show alertdialog.
	 *
	 * @return the Alertdialog object
	 */
	public AlertDialog show() {
		// Builds a new dialog on every call rather than reusing an earlier one.
		AlertDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
