package com.nordano.rollit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.nordano.rollit.InAppBillingV3Manager.InAppEntry;
import com.nordano.rollit.settings.RollItConstants;
import com.nordano.rollit.settings.Settings;

/**
 * Builds the dialogs RollItActivity shows by id. Each uses its dialog_* layout; the texts come
 * from the layouts, and only the buttons are wired here.
 */
public class RollItDialogs {

	private RollItActivity activity;
	private RollItGame rollItGame;

	private Dialog ratemeDialog;
	private Dialog crashDialog;
	private Dialog inGameHelpDialog;
	private Dialog helpDialog;
	private Dialog exitDialog;
	private Dialog fullversionDialog;
	private Dialog gameCompletedDialog;
	private Dialog marketNotFoundDialog;
	private Dialog shopDialog;

	public RollItDialogs(RollItActivity activity, RollItGame rollItGame) {
		this.activity = activity;
		this.rollItGame = rollItGame;
	}

	private Dialog createDialog(int layoutId) {
		Dialog dialog = new Dialog(activity, R.style.Dialog_RollIt);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		return dialog;
	}

	/** Wires a button that only closes its dialog. */
	private void setDismissButton(final Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** Wires a button that raises a message through the activity's handler. */
	private void setMessageButton(Dialog dialog, int buttonId, final int what) {
		dialog.findViewById(buttonId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.sendMessageToHandler(what);
			}
		});
	}

	/** Opens the store page; without a store app the market-not-found dialog is shown. */
	private void openMarketPage() {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.MARKET_URL)));
		} catch (ActivityNotFoundException e) {
			activity.sendMessageToHandler(RollItConstants.MESSAGE_SHOW_DIALOG_MARKET_NOT_FOUND);
		}
	}

	/** Both buttons mark the dialog as shown and save, so it is not asked again. */
	public Dialog createRateMeDialog() {
		ratemeDialog = createDialog(R.layout.dialog_rateme);

		ratemeDialog.findViewById(R.id.btn_rateme).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarketPage();
				closeRateMeDialog();
			}
		});

		ratemeDialog.findViewById(R.id.btn_rateme_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeRateMeDialog();
			}
		});

		return ratemeDialog;
	}

	private void closeRateMeDialog() {
		Settings.rateMeDialogHasBeenShown = true;
		Settings.getInstance().saveSharedPreferences();
		ratemeDialog.dismiss();
	}

	public Dialog createCrashDialog() {
		crashDialog = createDialog(R.layout.dialog_crash);
		setDismissButton(crashDialog, R.id.btn_ok);
		return crashDialog;
	}

	/**
	 * Title, text and image are filled by InGameHelp before each showing. Any dismiss starts the
	 * level timer.
	 */
	public Dialog createInGameHelpDialog() {
		inGameHelpDialog = createDialog(R.layout.dialog_in_game_help);
		setDismissButton(inGameHelpDialog, R.id.btn_ok);

		inGameHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				rollItGame.startLevelTimer();
			}
		});

		return inGameHelpDialog;
	}

	/** The help texts are in the layout's scroll view. */
	public Dialog createHelpDialog() {
		helpDialog = createDialog(R.layout.dialog_help);
		setDismissButton(helpDialog, R.id.btn_ok);
		return helpDialog;
	}

	public Dialog createExitDialog() {
		exitDialog = createDialog(R.layout.dialog_exit);

		// Same as MESSAGE_EXIT_APPLICATION: finish leads to onDestroy, which ends the process.
		exitDialog.findViewById(R.id.btn_exit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		setDismissButton(exitDialog, R.id.btn_exit_cancel);

		return exitDialog;
	}

	public Dialog createFullVersionDialog() {
		fullversionDialog = createDialog(R.layout.dialog_fullversion);
		setDismissButton(fullversionDialog, R.id.btn_ok);
		return fullversionDialog;
	}

	public Dialog createGameCompletedDialog() {
		gameCompletedDialog = createDialog(R.layout.dialog_game_completed);

		gameCompletedDialog.findViewById(R.id.btn_menu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rollItGame.switchGameScene(RollItGame.SCENE_MAINMENU);
				gameCompletedDialog.dismiss();
			}
		});

		gameCompletedDialog.findViewById(R.id.btn_rateme).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarketPage();
			}
		});

		return gameCompletedDialog;
	}

	public Dialog createMarketNotFoundDialog() {
		marketNotFoundDialog = createDialog(R.layout.dialog_market_not_found);
		setDismissButton(marketNotFoundDialog, R.id.btn_ok);
		return marketNotFoundDialog;
	}

	/** Purchases go to the activity; no-ads and the social links go through its handler. */
	public Dialog createShopDialog() {
		shopDialog = createDialog(R.layout.dialog_shop);

		shopDialog.findViewById(R.id.btn_hints_5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.buyHints(InAppEntry.HINTS_PACK_1);
			}
		});

		shopDialog.findViewById(R.id.btn_hints_15).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.buyHints(InAppEntry.HINTS_PACK_2);
			}
		});

		setMessageButton(shopDialog, R.id.btn_noAds, RollItConstants.MESSAGE_REMOVE_ADS);
		setMessageButton(shopDialog, R.id.btn_fb, RollItConstants.MESSAGE_GOTO_FB);
		setMessageButton(shopDialog, R.id.btn_gog, RollItConstants.MESSAGE_GOTO_GOOGLE);

		setDismissButton(shopDialog, R.id.btn_cross);

		return shopDialog;
	}

	public void dismissAnyDialogIfShown() {
		dismissIfShown(ratemeDialog);
		dismissIfShown(crashDialog);
		dismissIfShown(inGameHelpDialog);
		dismissIfShown(helpDialog);
		dismissIfShown(exitDialog);
		dismissIfShown(fullversionDialog);
		dismissIfShown(gameCompletedDialog);
		dismissIfShown(marketNotFoundDialog);
		dismissIfShown(shopDialog);
	}

	private void dismissIfShown(Dialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
