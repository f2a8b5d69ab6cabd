/*
 * Shows a set of tool buttons: seven open a text-tool screen, sometimes after an interstitial ad,
 * and one loads sticker packs in the background before opening a sticker screen. The seven tool
 * buttons share the static AdCounter fields. An ad is shown only when showCount equals showTarget
 * and totalCount is at most pageLimit. In that case a Timer polls InterstitialAdHelper's adShown
 * and adDismissed flags every 5 ms and opens the screen once the ad is closed or was never marked
 * shown. The sticker button shows a non-cancelable dialog and runs LoadStickerPacksTask, which
 * reports through showLoadError or showStickerPacks; both of these dismiss that dialog.
 */
package setstatus.storysaver.statusdownloder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ads.InterstitialAdHelper;

import stickers.StickerPack;
import stickers.StickerPackFetcher;
import stickers.StickerPackLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import config.AdCounter;

import setstatus.storysaver.statusdownloder.AsciiFaces.AsciiFacesActivity;
import setstatus.storysaver.statusdownloder.TexttoEmaji.TextToEmojiActivity;
import setstatus.storysaver.statusdownloder.blankmessage.BlankMessageActivity;
import setstatus.storysaver.statusdownloder.status_quote.Caption_Status_Activity;
import setstatus.storysaver.statusdownloder.stylishfont.StylishFontsActivity;
import setstatus.storysaver.statusdownloder.textreapeter.TextRepeaterActivity;
import setstatus.storysaver.statusdownloder.whatsappdirect.WhatsappDirectActivity;
import setstatus.storysaver.statusdownloder.whatsappsticker.StickerPackDetailsActivity;
import setstatus.storysaver.statusdownloder.whatsappsticker.StickerPackListActivity;

public class ToolsFragment extends Fragment {
    public View rootView;
    public LinearLayout directMessageButton;
    public LinearLayout statusQuotesButton, stylishFontsButton, asciiFacesButton, stickerButton, blankMessageButton, textToEmojiButton, textRepeaterButton;

    /**
     * Created in onCreateView and shown by the sticker button. It is dismissed by showLoadError,
     * showStickerPacks or onDestroyView, so none of those may run before onCreateView has assigned
     * it.
     */
    public ProgressDialog loadingDialog;

    /**
     * Static so the static LoadStickerPacksTask can reach a Context without holding the fragment.
     * It is set to the host activity in onCreateView, so it is null until the first onCreateView
     * and afterwards holds the activity of the latest view.
     */
    public static Context appContext;

    // Define the custom AsyncTask class
    public static class LoadStickerPacksTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {
        /**
         * Weak so a running load does not keep a destroyed fragment reachable; both the background
         * step and the main-thread step re-read it and stop on null.
         */
        public final WeakReference<ToolsFragment> fragmentRef;

        public LoadStickerPacksTask(ToolsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Runs off the main thread and returns either (error, null) or (null, packs). Exactly one
         * side is non-null, and onPostExecute picks its branch from that. Each listed pack is
         * passed through StickerPackFetcher before the list is returned. An exception becomes its
         * message; String.valueOf turns a null message into the text "null", so the error branch
         * is still taken.
         */
        @Override
        public Pair<String, ArrayList<StickerPack>> doInBackground(Void... params) {
            try {
                // Get a strong reference to the fragment, if it's still alive
                ToolsFragment fragment = fragmentRef.get();
                // Only checks that the fragment is alive; the loading calls below use the static
                // appContext, not the fragment.
                if (fragment == null) {
                    return new Pair<>("could not fetch sticker packs", null);
                }

                ArrayList<StickerPack> stickerPackList = StickerPackLoader.fetchStickerPacks(appContext);
                // An empty list ends here as an error, so this task never hands showStickerPacks
                // an empty list, which its get(0) branch depends on.
                if (stickerPackList.size() == 0) {
                    return new Pair<>("could not find any packs", null);
                }
                for (StickerPack stickerPack : stickerPackList) {
                    StickerPackFetcher.fetchStickerPack(appContext, stickerPack);
                }
                return new Pair<>(null, stickerPackList);
            } catch (Exception e) {
                Log.e("EntryActivity", "error fetching sticker packs", e);
                return new Pair<>(String.valueOf(e.getMessage()), null);
            }
        }

        /**
         * Runs on the main thread after doInBackground. After cancel(true) in onDestroyView,
         * AsyncTask calls onCancelled instead, so this step is skipped. A non-null first means
         * error; otherwise second holds at least one pack.
         */
        @Override
        public void onPostExecute(Pair<String, ArrayList<StickerPack>> stringListPair) {
            // Get a strong reference to the fragment, if it's still alive
            ToolsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (stringListPair.first != null) {
                    Log.e("Toolsactivity","---"+stringListPair.first);
                    fragment.showLoadError(stringListPair.first);
                } else {
                    fragment.showStickerPacks(stringListPair.second);
                }
            } else {
                // The fragment is gone, so there is nothing to report to; fragment is always null
                // on this branch, so the log only shows null.
                Log.e("Toolsactivity","-00--"+fragment);
            }
        }
    }

    /**
     * Most recent load started by the sticker button, kept so onDestroyView can cancel it; it
     * stays null until the first tap, which onDestroyView checks.
     */
    public LoadStickerPacksTask packLoadTask;

    /**
     * Error path of the sticker load: closes the progress dialog, logs, and shows the message as a
     * short toast. It is reached on the main thread from onPostExecute, and requireActivity throws
     * if the fragment is no longer attached.
     */
    public void showLoadError(String error) {
            loadingDialog.dismiss();
            Log.e("EntryActivity", "error fetching sticker packs, " + error);
            Toast.makeText(requireActivity(), ""+error, Toast.LENGTH_SHORT).show();

    }

    /**
     * Chooses the sticker screen by pack count. With packs A and B (size 2), it opens
     * StickerPackListActivity carrying the whole list under "sticker_pack_list". With only pack A
     * (size 1), it opens StickerPackDetailsActivity for element 0 with the up button hidden. The
     * list must hold at least one pack, because get(0) throws on an empty list.
     */
    public void showStickerPacks(ArrayList<StickerPack> stickerPackList) {
        Intent intent;
        if (stickerPackList.size() > 1) {
            loadingDialog.dismiss();
            intent = new Intent(requireActivity(), StickerPackListActivity.class);
            intent.putParcelableArrayListExtra("sticker_pack_list", stickerPackList);
        } else {
            loadingDialog.dismiss();
            intent = new Intent(requireActivity(), StickerPackDetailsActivity.class);
            intent.putExtra("show_up_button", false);
            intent.putExtra("sticker_pack", stickerPackList.get(0));
        }
        startActivity(intent);
    }

    /**
     * Inflates the layout, records the activity in appContext, binds the eight buttons and builds
     * the dialog before any listener is attached, because the sticker listener and the load
     * callbacks use that dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tools, container, false);
        appContext = requireActivity();
        // Initialize buttons
        stylishFontsButton = rootView.findViewById(R.id.mChatTextStyle);
        stickerButton = rootView.findViewById(R.id.msticker);
        textToEmojiButton = rootView.findViewById(R.id.mTexttoEmoji);
        textRepeaterButton = rootView.findViewById(R.id.mTextRepeater);
        blankMessageButton = rootView.findViewById(R.id.mBlankMessage);
        statusQuotesButton = rootView.findViewById(R.id.mStatusQuotes);
        asciiFacesButton = rootView.findViewById(R.id.mAsciiFaces);
        directMessageButton = rootView.findViewById(R.id.mDirectMessage);
        loadingDialog = new ProgressDialog(requireActivity());
        loadingDialog.setMessage("Loading Stickers...");
        // The dialog is not cancelable, so it stays up until showLoadError or showStickerPacks
        // dismisses it, or the view is destroyed.
        loadingDialog.setCancelable(false);

        // Every tool button below follows this pattern, with only the target screen changed. It
        // decides on an ad from the shared counters, opens the screen now or after the ad, and
        // then advances the counters. The counters change right after scheduling, not after the ad
        // closes, so the next click already sees the new values.
        directMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start WhatsApp Direct Activity
                if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                    // Ad is due. For example, with showTarget 2, the click made while showCount is
                    // 2 shows the ad, provided totalCount is still at most pageLimit. The screen
                    // is then opened by the timer instead of here.
                    InterstitialAdHelper.showInterstitialAd((AppCompatActivity) requireActivity());
                    // Poll until the interstitial is closed, then open the screen
                    Timer timer = new Timer();
                    // The Timer calls run() on its own background thread, starting at once and
                    // then every 5 ms. Each path that opens the screen cancels the timer first, so
                    // the screen is started at most once.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            // Stops polling once the fragment is detached, since requireActivity
                            // and startActivity would throw an IllegalStateException on this
                            // thread.
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            // Ad is marked shown but not yet dismissed: return without cancelling,
                            // so the next tick checks again.
                            if (InterstitialAdHelper.adShown) {
                                if (!InterstitialAdHelper.adDismissed) {
                                    Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                // Both flags are cleared before opening because they are static; a
                                // leftover true would let a later timer open its screen without
                                // waiting for its own ad.
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), WhatsappDirectActivity.class);
                            } else {
                                // adShown is still false on this tick (the first tick runs with no
                                // delay), so the screen opens at once without waiting.
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), WhatsappDirectActivity.class);
                            }
                            startActivity(intent);
                        }
                    }, 0, 5); // Delay of 0 milliseconds, repeat every 5 milliseconds
                } else {
                    // No ad due: open the screen directly.
                    Intent intent = new Intent(requireActivity(), WhatsappDirectActivity.class);
                    startActivity(intent);
                }

                // Counter cycle: reset to 0 once showCount reaches showLimit, then count this
                // click. With showLimit 3 and a start of 0, the ad test sees 0, 1, 2, 3, 1, 2, 3,
                // so it matches showTarget once per cycle. totalCount only grows, so once it
                // passes pageLimit, no button here shows an ad.
                if (AdCounter.showCount >= AdCounter.showLimit) {
                    AdCounter.showCount = 0;
                }
                AdCounter.showCount += 1;
                AdCounter.totalCount += 1;

            }
        });
        // Same flow as the direct message button, ending in StylishFontsActivity.
        stylishFontsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Stylish Fonts Activity
                if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                    InterstitialAdHelper.showInterstitialAd((AppCompatActivity) requireActivity());
                    // Poll until the interstitial is closed, then open the screen
                    Timer timer = new Timer();
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            // The ad flags read here are the same static fields every other
                            // button's timer uses.
                            if (InterstitialAdHelper.adShown) {
                                if (!InterstitialAdHelper.adDismissed) {
                                    Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), StylishFontsActivity.class);
                            } else {
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), StylishFontsActivity.class);
                            }
                            startActivity(intent);
                        }
                    }, 0, 5); // Delay of 0 milliseconds, repeat every 5 milliseconds
                } else {
                    Intent intent = new Intent(requireActivity(), StylishFontsActivity.class);
                    startActivity(intent);
                }

                // A click here advances the same counter cycle the other tool buttons use.
                if (AdCounter.showCount >= AdCounter.showLimit) {
                    AdCounter.showCount = 0;
                }
                AdCounter.showCount += 1;
                AdCounter.totalCount += 1;

            }
        });

        // Same flow as the direct message button, ending in AsciiFacesActivity.
        asciiFacesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Ascii Faces Activity
                if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                    InterstitialAdHelper.showInterstitialAd((AppCompatActivity) requireActivity());
                    // Poll until the interstitial is closed, then open the screen
                    Timer timer = new Timer();
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            if (InterstitialAdHelper.adShown) {
                                if (!InterstitialAdHelper.adDismissed) {
                                    Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), AsciiFacesActivity.class);
                            } else {
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), AsciiFacesActivity.class);
                            }
                            // Called from the timer thread, not the main thread.
                            startActivity(intent);
                        }
                    }, 0, 5); // Delay of 0 milliseconds, repeat every 5 milliseconds
                } else {
                    Intent intent = new Intent(requireActivity(), AsciiFacesActivity.class);
                    startActivity(intent);
                }

                if (AdCounter.showCount >= AdCounter.showLimit) {
                    AdCounter.showCount = 0;
                }
                AdCounter.showCount += 1;
                AdCounter.totalCount += 1;

            }
        });

        // Same flow as the direct message button, ending in Caption_Status_Activity.
        statusQuotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Status Quotes Activity
                if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                    InterstitialAdHelper.showInterstitialAd((AppCompatActivity) requireActivity());
                    // Poll until the interstitial is closed, then open the screen
                    Timer timer = new Timer();
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            if (InterstitialAdHelper.adShown) {
                                if (!InterstitialAdHelper.adDismissed) {
                                    Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), Caption_Status_Activity.class);
                            } else {
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), Caption_Status_Activity.class);
                            }
                            startActivity(intent);
                        }
                    }, 0, 5); // Delay of 0 milliseconds, repeat every 5 milliseconds
                } else {
                    Intent intent = new Intent(requireActivity(), Caption_Status_Activity.class);
                    startActivity(intent);
                }

                if (AdCounter.showCount >= AdCounter.showLimit) {
                    AdCounter.showCount = 0;
                }
                AdCounter.showCount += 1;
                AdCounter.totalCount += 1;

            }
        });

        // Same flow as the direct message button, ending in BlankMessageActivity.
        blankMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Blank Message Activity
                if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                    InterstitialAdHelper.showInterstitialAd((AppCompatActivity) requireActivity());
                    // Poll until the interstitial is closed, then open the screen
                    Timer timer = new Timer();
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            if (InterstitialAdHelper.adShown) {
                                if (!InterstitialAdHelper.adDismissed) {
                                    Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), BlankMessageActivity.class);
                            } else {
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), BlankMessageActivity.class);
                            }
                            startActivity(intent);
                        }
                    }, 0, 5); // Delay of 0 milliseconds, repeat every 5 milliseconds
                } else {
                    Intent intent = new Intent(requireActivity(), BlankMessageActivity.class);
                    startActivity(intent);
                }

                if (AdCounter.showCount >= AdCounter.showLimit) {
                    AdCounter.showCount = 0;
                }
                AdCounter.showCount += 1;
                AdCounter.totalCount += 1;

            }
        });

        // Same flow as the direct message button, ending in TextToEmojiActivity.
        textToEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Text to Emoji Activity
                if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                    InterstitialAdHelper.showInterstitialAd((AppCompatActivity) requireActivity());
                    // Poll until the interstitial is closed, then open the screen
                    Timer timer = new Timer();
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            if (InterstitialAdHelper.adShown) {
                                if (!InterstitialAdHelper.adDismissed) {
                                    Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), TextToEmojiActivity.class);
                            } else {
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), TextToEmojiActivity.class);
                            }
                            startActivity(intent);
                        }
                    }, 0, 5); // Delay of 0 milliseconds, repeat every 5 milliseconds
                } else {
                    Intent intent = new Intent(requireActivity(), TextToEmojiActivity.class);
                    startActivity(intent);
                }

                if (AdCounter.showCount >= AdCounter.showLimit) {
                    AdCounter.showCount = 0;
                }
                AdCounter.showCount += 1;
                AdCounter.totalCount += 1;

            }
        });

        // Same flow as the direct message button, ending in TextRepeaterActivity.
        textRepeaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start Text Repeater Activity
                if (AdCounter.showCount == AdCounter.showTarget && AdCounter.totalCount <= AdCounter.pageLimit) {
                    InterstitialAdHelper.showInterstitialAd((AppCompatActivity) requireActivity());
                    // Poll until the interstitial is closed, then open the screen
                    Timer timer = new Timer();
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent;
                            if (!isAdded()) {
                                timer.cancel();
                                return;
                            }
                            if (InterstitialAdHelper.adShown) {
                                if (!InterstitialAdHelper.adDismissed) {
                                    Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdHelper.adDismissed);
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), TextRepeaterActivity.class);
                            } else {
                                InterstitialAdHelper.adDismissed = false;
                                InterstitialAdHelper.adShown = false;
                                timer.cancel();
                                intent = new Intent(requireActivity(), TextRepeaterActivity.class);
                            }
                            startActivity(intent);
                        }
                    }, 0, 5); // Delay of 0 milliseconds, repeat every 5 milliseconds
                } else {
                    Intent intent = new Intent(requireActivity(), TextRepeaterActivity.class);
                    startActivity(intent);
                }

                if (AdCounter.showCount >= AdCounter.showLimit) {
                    AdCounter.showCount = 0;
                }
                AdCounter.showCount += 1;
                AdCounter.totalCount += 1;
            }
        });


        // No ad logic, and the counters are untouched. The dialog is shown before the task starts.
        // Each tap builds a new task because an AsyncTask instance can be executed only once.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.show();
                packLoadTask = new LoadStickerPacksTask(ToolsFragment.this);
                packLoadTask.execute();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending load would reach a dead dialog window or a detached fragment.
        if (packLoadTask != null) {
            packLoadTask.cancel(true);
        }
        // Closes the dialog here because a cancelled task never reaches onPostExecute, which is
        // the only place that would otherwise dismiss it.
        loadingDialog.dismiss();
    }

}
