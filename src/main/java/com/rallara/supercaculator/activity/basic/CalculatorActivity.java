/*
 * Hosts three calculator modes (basic, scientific and fraction) in one fragment container and lets
 * the user switch between them, flip two stored toggles and open the record screen. On API 16 and
 * above it uses BasicCaclulatorFragment and ScientificCaculatorFragment, and below that the
 * classes ending in 2; FractionFragment serves every level. The chosen mode and both toggles live
 * in SettingsStore under key_module_cacluator, showMusic and showVibrator. onCreate restores the
 * last mode, and onResume and every tab switch push the toggles into whichever fragment
 * currentFragment names. Fragments are created lazily, added once and then only shown or hidden,
 * and a local changeFontSize broadcast makes every created fragment refresh its keys.
 */
package com.rallara.supercaculator.activity.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallara.supercaculator.R;
import com.rallara.supercaculator.activity.ModuleActivity;
import com.rallara.supercaculator.activity.fraction.FractionFragment;
import com.rallara.supercaculator.activity.record.RecordActivity;
import com.rallara.supercaculator.activity.science.ScientificCaculatorFragment;
import com.rallara.supercaculator.activity.science.ScientificCaculatorFragment2;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.SoundPlayer;
import com.rallara.supercaculator.utils.ToastUtils;

/**
 * Every click target in the layout uses this activity as its listener, and onClick tells them
 * apart by comparing the clicked view reference against the stored layout fields.
 */
public class CalculatorActivity extends ModuleActivity implements View.OnClickListener {
    private TextView basicTextView, scientificTextView;
    private LinearLayout basicLayout;
    private LinearLayout scientificLayout;

    /**
     * Each mode fragment is created on its first selection and kept for the activity's lifetime,
     * so switching back to a mode reuses the same instance and whatever input it holds.
     */
    private BasicCaclulatorFragment basicFragment;
    private ScientificCaculatorFragment scientificFragment;
    private BasicCaclulatorFragment2 basicFragment2;
    private ScientificCaculatorFragment2 scientificFragment2;
    /**
     * Fragment currently shown in fragment_root. onCreate sets it before any click can happen, and
     * switchFragment and applyToggleStates rely on it being non-null and one of the mode fragments
     * created here.
     */
    private Fragment currentFragment;

    private ImageView musicIcon, vibratorIcon;
    private LinearLayout musicLayout, vibratorLayout;
    private LinearLayout recordLayout;
    private ChangeFontSizeReceiver fontSizeReceiver;
    private TextView fractionTextView;
    private LinearLayout fractionLayout;
    private FractionFragment fractionFragment;
    /**
     * Theme-dependent tab text colours, resolved in onCreate and used by the API 16+ tab branches
     * and by the fraction tab.
     */
    private int selectedColor, unselectedColor;

    /**
     * Reads showMusic and showVibrator, calls the matching setter on the current fragment and sets
     * the two icons. A stored 0 means on and any other value means off; a missing key reads as 0,
     * so both start on. Unlike the toggle branches in onClick, this only reads the settings and
     * never writes them.
     */
    private void applyToggleStates() {
        // API 16+ pairs with the fragment classes without the 2 suffix, and the else branch
        // handles the 2 classes, matching what onCreate and onClick create at each level.
        if (Build.VERSION.SDK_INT >= 16) {
            if (SettingsStore.getInt("showMusic", 0) == 0) {
                if (currentFragment instanceof BasicCaclulatorFragment) {
                    // Re-points the typed field at the current fragment, so after this call the
                    // field and currentFragment name the same instance.
                    basicFragment = (BasicCaclulatorFragment) currentFragment;
                    basicFragment.setSoundEnabled(true);
                } else if (currentFragment instanceof ScientificCaculatorFragment) {
                    scientificFragment = (ScientificCaculatorFragment) currentFragment;
                    scientificFragment.setDegreeMode(true);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setSoundEnabled(true);
                }
                musicIcon.setImageResource(R.drawable.ic_action_volume);
            } else {
                if (currentFragment instanceof BasicCaclulatorFragment) {
                    basicFragment = (BasicCaclulatorFragment) currentFragment;
                    basicFragment.setSoundEnabled(false);
                } else if (currentFragment instanceof ScientificCaculatorFragment) {
                    scientificFragment = (ScientificCaculatorFragment) currentFragment;
                    scientificFragment.setDegreeMode(false);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setSoundEnabled(false);
                }
                musicIcon.setImageResource(R.drawable.ic_action_volume_off);
            }

            // Same dispatch as the block above, keyed on showVibrator and driving each fragment's
            // second setter instead.
            if (SettingsStore.getInt("showVibrator", 0) == 0) {
                if (currentFragment instanceof BasicCaclulatorFragment) {
                    basicFragment = (BasicCaclulatorFragment) currentFragment;
                    basicFragment.setVibrateEnabled(true);
                } else if (currentFragment instanceof ScientificCaculatorFragment) {
                    scientificFragment = (ScientificCaculatorFragment) currentFragment;
                    scientificFragment.setAutoFormat(true);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setVibrateEnabled(true);
                }
                vibratorIcon.setImageResource(R.drawable.ic_action_vibrate);
            } else {
                if (currentFragment instanceof BasicCaclulatorFragment) {
                    basicFragment = (BasicCaclulatorFragment) currentFragment;
                    basicFragment.setVibrateEnabled(false);
                } else if (currentFragment instanceof ScientificCaculatorFragment) {
                    scientificFragment = (ScientificCaculatorFragment) currentFragment;
                    scientificFragment.setAutoFormat(false);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setVibrateEnabled(false);
                }
                vibratorIcon.setImageResource(R.drawable.ic_action_vibrate_off);
            }
        } else {
            if (SettingsStore.getInt("showMusic", 0) == 0) {
                if (currentFragment instanceof BasicCaclulatorFragment2) {
                    basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                    basicFragment2.setSoundEnabled(true);
                } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                    scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                    scientificFragment2.setHistoryEnabled(true);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setSoundEnabled(true);
                }
                musicIcon.setImageResource(R.drawable.ic_action_volume);
            } else {
                if (currentFragment instanceof BasicCaclulatorFragment2) {
                    basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                    basicFragment2.setSoundEnabled(false);
                } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                    scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                    scientificFragment2.setHistoryEnabled(false);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setSoundEnabled(false);
                }
                musicIcon.setImageResource(R.drawable.ic_action_volume_off);
            }

            if (SettingsStore.getInt("showVibrator", 0) == 0) {
                if (currentFragment instanceof BasicCaclulatorFragment2) {
                    basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                    basicFragment2.setVibrationEnabled(true);
                } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                    scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                    scientificFragment2.setGuideEnabled(true);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setVibrateEnabled(true);
                }
                vibratorIcon.setImageResource(R.drawable.ic_action_vibrate);
            } else {
                if (currentFragment instanceof BasicCaclulatorFragment2) {
                    basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                    basicFragment2.setVibrationEnabled(false);
                } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                    scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                    scientificFragment2.setGuideEnabled(false);
                } else {
                    fractionFragment = (FractionFragment) currentFragment;
                    fractionFragment.setVibrateEnabled(false);
                }
                vibratorIcon.setImageResource(R.drawable.ic_action_vibrate_off);
            }
        }
    }

    /**
     * Looks up the tab, toggle and record views and registers this activity as the single click
     * listener for each of them. It must run after setContentView, and before onCreate colours the
     * tab texts.
     */
    private void initViews() {
        basicTextView = (TextView) findViewById(R.id.basic);
        scientificTextView = (TextView) findViewById(R.id.scientific);
        FrameLayout fragmentRoot = (FrameLayout) findViewById(R.id.fragment_root);

        basicLayout = (LinearLayout) findViewById(R.id.basic_layout);
        scientificLayout = (LinearLayout) findViewById(R.id.scientific_layout);

        musicIcon = (ImageView) findViewById(R.id.music_icon);
        musicLayout = (LinearLayout) findViewById(R.id.music_layout);
        vibratorLayout = (LinearLayout) findViewById(R.id.vibrator_layout);
        vibratorIcon = (ImageView) findViewById(R.id.vibrator_icon);
        recordLayout = (LinearLayout) findViewById(R.id.record_layout);

        fractionTextView = (TextView) findViewById(R.id.fraction);
        fractionLayout = (LinearLayout) findViewById(R.id.fraction_layout);

        fractionLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        basicLayout.setOnClickListener(this);
        scientificLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        vibratorLayout.setOnClickListener(this);

    }

    /**
     * Hides the outgoing fragment and shows the target, adding it to fragment_root on first use;
     * choosing the fragment already shown does nothing. currentFragment is updated before the
     * commit, so an applyToggleStates call right after this addresses the new fragment. Hiding
     * rather than replacing keeps each mode's view and input alive between switches.
     */
    private void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            addAndShow(transaction, fragment);
        }
    }

    /**
     * Shows the fragment and commits, adding it to fragment_root under its class name first when
     * it is not there yet; findRestored looks it up by that name after a recreation.
     */
    private void addAndShow(FragmentTransaction transaction, Fragment fragment) {
        // isAdded separates a freshly created instance that has never been attached from one
        // that is already in the container but hidden.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fragment_root, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment).commit();
    }

    /**
     * Returns the fragment of the given class that the fragment manager restored under its class
     * name, or null when there is none.
     */
    private <T extends Fragment> T findRestored(Class<T> cls) {
        return cls.cast(getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    /**
     * Counts calculator-screen openings until the launcher dialog is due, and only while
     * key_set_module_ver_5 is 0 and no dialog button has been pressed. A stored count n below 40
     * becomes n+1. From a fresh install, creations 1 to 40 store 1 to 40, and the 41st reads 40
     * and shows the dialog instead of counting. The count then stays at 40, so every later
     * creation shows the dialog until a button sets key_is_show_launcher.
     */
    private void checkLauncherPrompt() {
        if (SettingsStore.getInt("key_set_module_ver_5", 0) == 0) {
            if (!SettingsStore.getBoolean("key_is_show_launcher", false)) {
                int value = SettingsStore.getInt("key_show_calculator_page_times", 0);
                if (value >= 40) {
                    showCommentPrompt();
                } else {
                    SettingsStore.putInt("key_show_calculator_page_times", ++value);
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons. Both buttons
     * set key_is_show_launcher, which stops checkLauncherPrompt from showing it again.
     */
    private void showCommentPrompt() {
        final CalculatorActivity activity = this;
        // Skips the dialog when the activity is already finishing, because a dialog shown on a
        // closing window can fail to attach.
        if (!isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.set_launcher))
                    .setMessage(getString(R.string.set_launcher_msg))
                    .setNegativeButton(getString(R.string.not_now_text), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            SettingsStore.putBoolean("key_is_show_launcher", true);
                        }
                    })
                    .setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writing 1 here also turns off the counting path in
                            // checkLauncherPrompt, independently of the flag set on the next line.
                            SettingsStore.putInt("key_set_module_ver_5", 1);

                            SettingsStore.putBoolean("key_is_show_launcher", true);

                            ToastUtils.showLongToast(activity, "启动页设置成功，下次默认启动计算器");
                        }
                    }).setCancelable(false).show();
        }
    }

    /**
     * Dispatches by view identity: the three tab layouts switch mode, the music and vibrator
     * layouts flip a stored toggle, and the record layout opens RecordActivity. Each tab branch
     * restyles the tab texts, switches fragment, re-applies the stored toggles and stores the mode
     * as 1 (basic), 2 (scientific) or 3 (fraction) in key_module_cacluator for onCreate to
     * restore.
     */
    @Override
    public void onClick(View v) {
        // These resource ids are used only by the pre-API-16 branches, which colour the tabs from
        // fixed resource colours instead of the theme-derived selectedColor and unselectedColor.
        int id_select = R.color.day_skin_text_color;
        int id_default = R.color.module_item_text_color;

        if (v == basicLayout) {
            if (Build.VERSION.SDK_INT >= 16) {
                scientificTextView.setBackgroundResource(0);
                fractionTextView.setBackgroundResource(0);

                basicTextView.setTextColor(selectedColor);
                scientificTextView.setTextColor(unselectedColor);
                fractionTextView.setTextColor(unselectedColor);

                // The fragment is created only when this tab is first chosen; after that the same
                // instance is reused.
                if (null == basicFragment) basicFragment = new BasicCaclulatorFragment();
                switchFragment(basicFragment);

                // Must come after switchFragment, because applyToggleStates acts on
                // currentFragment and switchFragment has just changed it.
                applyToggleStates();
                SettingsStore.putInt("key_module_cacluator", 1);
                // Every mode switch sets the static SoundPlayer.playing flag to true, whatever
                // mode is chosen.
                SoundPlayer.playing = true;
            } else {
                fractionTextView.setBackgroundResource(0);
                scientificTextView.setBackgroundResource(0);

                basicTextView.setTextColor(getResources().getColor(id_select));
                scientificTextView.setTextColor(getResources().getColor(id_default));
                fractionTextView.setTextColor(getResources().getColor(id_default));

                if (null == basicFragment2) basicFragment2 = new BasicCaclulatorFragment2();
                switchFragment(basicFragment2);

                applyToggleStates();
                SettingsStore.putInt("key_module_cacluator", 1);
                SoundPlayer.playing = true;
            }
        } else if (v == scientificLayout) {
            if (Build.VERSION.SDK_INT >= 16) {
                basicTextView.setBackgroundResource(0);
                fractionTextView.setBackgroundResource(0);

                scientificTextView.setTextColor(selectedColor);
                basicTextView.setTextColor(unselectedColor);
                fractionTextView.setTextColor(unselectedColor);
                // Lazy creation, as in the basic tab, so the scientific fragment exists only after
                // its first selection.
                if (null == scientificFragment) scientificFragment = new ScientificCaculatorFragment();
                switchFragment(scientificFragment);

                applyToggleStates();
                SettingsStore.putInt("key_module_cacluator", 2);
                SoundPlayer.playing = true;
            } else {
                basicTextView.setBackgroundResource(0);
                fractionTextView.setBackgroundResource(0);

                scientificTextView.setTextColor(getResources().getColor(id_select));
                basicTextView.setTextColor(getResources().getColor(id_default));
                fractionTextView.setTextColor(getResources().getColor(id_default));

                // Pre-API-16 counterpart of the branch above, creating and keeping the 2 variant
                // instead.
                if (null == scientificFragment2) scientificFragment2 = new ScientificCaculatorFragment2();
                switchFragment(scientificFragment2);

                applyToggleStates();
                SettingsStore.putInt("key_module_cacluator", 2);
                SoundPlayer.playing = true;
            }
        } else if (v == fractionLayout) {
            // The fraction tab has no API split: the same FractionFragment and the theme-derived
            // colours serve every level.
            scientificTextView.setBackgroundResource(0);
            basicTextView.setBackgroundResource(0);

            fractionTextView.setTextColor(selectedColor);
            basicTextView.setTextColor(unselectedColor);
            scientificTextView.setTextColor(unselectedColor);
            if (null == fractionFragment) fractionFragment = new FractionFragment();
            switchFragment(fractionFragment);

            applyToggleStates();
            SettingsStore.putInt("key_module_cacluator", 3);
            SoundPlayer.playing = true;
        } else if (v == musicLayout) {
            if (Build.VERSION.SDK_INT >= 16) {
                // Flips showMusic. A nonzero stored value means the toggle is off, so the click
                // turns it on and writes 0; a stored 0 turns it off and writes 1. Only the current
                // fragment is told. Hidden fragments pick up the new value when a tab switch or
                // onResume calls applyToggleStates.
                if (SettingsStore.getInt("showMusic", 0) != 0) {
                    if (currentFragment instanceof BasicCaclulatorFragment) {
                        basicFragment = (BasicCaclulatorFragment) currentFragment;
                        basicFragment.setSoundEnabled(true);
                    } else if (currentFragment instanceof ScientificCaculatorFragment) {
                        scientificFragment = (ScientificCaculatorFragment) currentFragment;
                        scientificFragment.setDegreeMode(true);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setSoundEnabled(true);
                    }
                    musicIcon.setImageResource(R.drawable.ic_action_volume);
                    // The icon, the fragment and the stored value change together, so
                    // applyToggleStates later finds the same state the user just chose.
                    SettingsStore.putInt("showMusic", 0);
                    Toast.makeText(this, "语音报数已开启", Toast.LENGTH_SHORT).show();
                } else {
                    if (currentFragment instanceof BasicCaclulatorFragment) {
                        basicFragment = (BasicCaclulatorFragment) currentFragment;
                        basicFragment.setSoundEnabled(false);
                    } else if (currentFragment instanceof ScientificCaculatorFragment) {
                        scientificFragment = (ScientificCaculatorFragment) currentFragment;
                        scientificFragment.setDegreeMode(false);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setSoundEnabled(false);
                    }
                    musicIcon.setImageResource(R.drawable.ic_action_volume_off);
                    SettingsStore.putInt("showMusic", 1);
                    Toast.makeText(this, "语音报数已关闭", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Same flip for the pre-API-16 fragment classes.
                if (SettingsStore.getInt("showMusic", 0) != 0) {
                    if (currentFragment instanceof BasicCaclulatorFragment2) {
                        basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                        basicFragment2.setSoundEnabled(true);
                    } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                        scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                        scientificFragment2.setHistoryEnabled(true);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setSoundEnabled(true);
                    }
                    musicIcon.setImageResource(R.drawable.ic_action_volume);
                    SettingsStore.putInt("showMusic", 0);
                    Toast.makeText(this, "语音报数已开启", Toast.LENGTH_SHORT).show();
                } else {
                    if (currentFragment instanceof BasicCaclulatorFragment2) {
                        basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                        basicFragment2.setSoundEnabled(false);
                    } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                        scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                        scientificFragment2.setHistoryEnabled(false);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setSoundEnabled(false);
                    }
                    musicIcon.setImageResource(R.drawable.ic_action_volume_off);
                    SettingsStore.putInt("showMusic", 1);
                    Toast.makeText(this, "语音报数已关闭", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == vibratorLayout) {
            if (Build.VERSION.SDK_INT >= 16) {
                // Flips showVibrator with the same encoding as the music toggle: a stored 1
                // becomes 0 and enables, and a stored 0 becomes 1 and disables. Each change ends
                // with a short toast reporting the new state.
                if (SettingsStore.getInt("showVibrator", 0) != 0) {
                    if (currentFragment instanceof BasicCaclulatorFragment) {
                        basicFragment = (BasicCaclulatorFragment) currentFragment;
                        basicFragment.setVibrateEnabled(true);
                    } else if (currentFragment instanceof ScientificCaculatorFragment) {
                        scientificFragment = (ScientificCaculatorFragment) currentFragment;
                        scientificFragment.setAutoFormat(true);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setVibrateEnabled(true);
                    }
                    vibratorIcon.setImageResource(R.drawable.ic_action_vibrate);
                    SettingsStore.putInt("showVibrator", 0);
                    Toast.makeText(this, "按键震动已开启", Toast.LENGTH_SHORT).show();
                } else {
                    if (currentFragment instanceof BasicCaclulatorFragment) {
                        basicFragment = (BasicCaclulatorFragment) currentFragment;
                        basicFragment.setVibrateEnabled(false);
                    } else if (currentFragment instanceof ScientificCaculatorFragment) {
                        scientificFragment = (ScientificCaculatorFragment) currentFragment;
                        scientificFragment.setAutoFormat(false);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setVibrateEnabled(false);
                    }
                    vibratorIcon.setImageResource(R.drawable.ic_action_vibrate_off);
                    SettingsStore.putInt("showVibrator", 1);
                    Toast.makeText(this, "按键震动已关闭", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Same flip for the pre-API-16 fragment classes.
                if (SettingsStore.getInt("showVibrator", 0) != 0) {
                    if (currentFragment instanceof BasicCaclulatorFragment2) {
                        basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                        basicFragment2.setVibrationEnabled(true);
                    } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                        scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                        scientificFragment2.setGuideEnabled(true);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setVibrateEnabled(true);
                    }
                    vibratorIcon.setImageResource(R.drawable.ic_action_vibrate);
                    SettingsStore.putInt("showVibrator", 0);
                    Toast.makeText(this, "按键震动已开启", Toast.LENGTH_SHORT).show();
                } else {
                    if (currentFragment instanceof BasicCaclulatorFragment2) {
                        basicFragment2 = (BasicCaclulatorFragment2) currentFragment;
                        basicFragment2.setVibrationEnabled(false);
                    } else if (currentFragment instanceof ScientificCaculatorFragment2) {
                        scientificFragment2 = (ScientificCaculatorFragment2) currentFragment;
                        scientificFragment2.setGuideEnabled(false);
                    } else {
                        fractionFragment = (FractionFragment) currentFragment;
                        fractionFragment.setVibrateEnabled(false);
                    }
                    vibratorIcon.setImageResource(R.drawable.ic_action_vibrate_off);
                    SettingsStore.putInt("showVibrator", 1);
                    Toast.makeText(this, "按键震动已关闭", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == recordLayout) {
            // Opens the record screen; when the user comes back, onResume re-applies the stored
            // toggles.
            startActivity(new Intent(this, RecordActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        selectedColor = getResources().getColor(R.color.day_skin_text_color);
        unselectedColor = getResources().getColor(R.color.module_item_text_color);

        // Back mode forces theme 7, which is not 6, so the theme_color pair is used whatever
        // key_set_theme holds. Only theme 6 without back mode uses theme_skin_color.
        boolean backMode = SettingsStore.getBoolean("key_back_mode", false);
        int theme = SettingsStore.getInt("key_set_theme", 0);
        if (backMode) theme = 7;

        if (theme == 6) {
            // Index 0 of the colour array is the selected tab colour and index 1 the unselected
            // one. Both go through Color.parseColor, so each entry must be a colour string it
            // accepts.
            selectedColor = Color.parseColor(getResources().getStringArray(R.array.theme_skin_color)[0]);
            unselectedColor = Color.parseColor(getResources().getStringArray(R.array.theme_skin_color)[1]);
        } else {
            selectedColor = Color.parseColor(getResources().getStringArray(R.array.theme_color)[0]);
            unselectedColor = Color.parseColor(getResources().getStringArray(R.array.theme_color)[1]);
        }
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setupBackToolbar();
        setTitle("");

        // The views must exist before the branches below colour the tab texts.
        initViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            basicFragment = findRestored(BasicCaclulatorFragment.class);
            scientificFragment = findRestored(ScientificCaculatorFragment.class);
            basicFragment2 = findRestored(BasicCaclulatorFragment2.class);
            scientificFragment2 = findRestored(ScientificCaculatorFragment2.class);
            fractionFragment = findRestored(FractionFragment.class);
        }

        if (Build.VERSION.SDK_INT >= 16) {
            // key_module_cacluator defaults to 1, so a fresh install opens basic mode. A value of
            // 2 opens scientific, and any other value, including the 3 written by the fraction
            // tab, falls through to fraction.
            if (SettingsStore.getInt("key_module_cacluator", 1) == 1) {
                if (null == basicFragment) basicFragment = new BasicCaclulatorFragment();
                addAndShow(transaction, basicFragment);
                basicTextView.setTextColor(selectedColor);
                scientificTextView.setTextColor(unselectedColor);
                fractionTextView.setTextColor(unselectedColor);
                // Setting currentFragment here gives the first switchFragment a fragment to hide
                // and gives onResume a target for applyToggleStates.
                currentFragment = basicFragment;
            } else if (SettingsStore.getInt("key_module_cacluator", 1) == 2) {
                if (null == scientificFragment) scientificFragment = new ScientificCaculatorFragment();
                addAndShow(transaction, scientificFragment);
                scientificTextView.setTextColor(selectedColor);
                basicTextView.setTextColor(unselectedColor);
                fractionTextView.setTextColor(unselectedColor);
                currentFragment = scientificFragment;
            } else {
                if (null == fractionFragment) fractionFragment = new FractionFragment();
                addAndShow(transaction, fractionFragment);
                fractionTextView.setTextColor(selectedColor);
                scientificTextView.setTextColor(unselectedColor);
                basicTextView.setTextColor(unselectedColor);
                currentFragment = fractionFragment;
            }
        } else {
            // Pre-API-16 path: it restores the same stored mode but uses the 2 fragment classes
            // and the fixed resource colours, as onClick does.
            int id_select = R.color.day_skin_text_color;
            int id_default = R.color.module_item_text_color;

            if (SettingsStore.getInt("key_module_cacluator", 1) == 1) {
                if (null == basicFragment2) basicFragment2 = new BasicCaclulatorFragment2();
                addAndShow(transaction, basicFragment2);

                basicTextView.setTextColor(getResources().getColor(id_select));
                scientificTextView.setTextColor(getResources().getColor(id_default));
                fractionTextView.setTextColor(getResources().getColor(id_default));
                currentFragment = basicFragment2;
            } else if (SettingsStore.getInt("key_module_cacluator", 1) == 2) {
                if (null == scientificFragment2) scientificFragment2 = new ScientificCaculatorFragment2();
                addAndShow(transaction, scientificFragment2);

                scientificTextView.setTextColor(getResources().getColor(id_select));
                basicTextView.setTextColor(getResources().getColor(id_default));
                fractionTextView.setTextColor(getResources().getColor(id_default));
                currentFragment = scientificFragment2;
            } else {
                if (null == fractionFragment) fractionFragment = new FractionFragment();
                addAndShow(transaction, fractionFragment);

                fractionTextView.setTextColor(getResources().getColor(id_select));
                scientificTextView.setTextColor(getResources().getColor(id_default));
                basicTextView.setTextColor(getResources().getColor(id_default));
                currentFragment = fractionFragment;
            }
        }
        // Runs on every creation, so each start of this screen counts toward the launcher dialog.
        checkLauncherPrompt();

        // Listens on the process-local broadcast manager for the changeFontSize action; the
        // matching unregister is in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("changeFontSize");
        fontSizeReceiver = new ChangeFontSizeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(fontSizeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unregistering when onCreate never reached the registration.
        if (fontSizeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(fontSizeReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyToggleStates();
    }

    /**
     * Inner receiver holding the outer activity so it can reach every fragment field. Each
     * broadcast refreshes all mode fragments created so far, not just the visible one, so hidden
     * modes already show the new key size when switched back. Modes never opened have null fields
     * and are skipped.
     */
    public class ChangeFontSizeReceiver extends BroadcastReceiver {
        final CalculatorActivity activity = CalculatorActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same API split as the rest of the activity, so it calls only the fragment
            // classes that can exist at this level.
            if (Build.VERSION.SDK_INT >= 16) {
                if (null != activity.basicFragment) activity.basicFragment.applyFontSizeIcons();
                if (null != activity.scientificFragment) activity.scientificFragment.refreshKeyImages();
                if (null != activity.fractionFragment) activity.fractionFragment.bindKeys();
            } else {
                if (null != activity.basicFragment2) activity.basicFragment2.applyFontSizeImages();
                if (null != activity.scientificFragment2) activity.scientificFragment2.setButtonIcons();
                if (null != activity.fractionFragment) activity.fractionFragment.bindKeys();
            }
        }
    }
}
