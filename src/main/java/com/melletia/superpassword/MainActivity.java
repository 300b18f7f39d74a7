/*
 * Builds a random password from the character sets the user has checked, at a length chosen with a
 * seek bar, and shows it in a dialog that can copy it to the clipboard. onCreate wires the views
 * and listeners. The button calls GeneratePassword, which builds a character pool and draws count
 * characters from it, then passes the result to ShowPassword. The seek bar listener writes count
 * and GeneratePassword reads it. The checkbox listener keeps the selection from leaving the pool
 * empty.
 */
package com.melletia.superpassword;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.security.SecureRandom;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    SeekBar seekNumber;
    Button btnGetPass;
    TextView tvNumber;
    CheckBox checkLetters, checkNumbers, checkUpper, checkLower;
    RelativeLayout layMain;

    String alphabetUp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    String alphabetLo = "qwertyuiopasdfghjklzxcvbnm";
    /**
     * Each digit appears twice, so digits weigh double against letters: with every set checked the
     * pool holds 26+26+20 = 72 characters, and a digit comes up with probability 20/72.
     */
    String nums = "12345678901234567890";
    /**
     * Holds the length until the seek bar first reports a change, after which it is progress + 5.
     */
    int count = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        seekNumber = findViewById(R.id.charsSeek);
        btnGetPass = findViewById(R.id.btnGetPass);
        tvNumber = findViewById(R.id.charsTvValue);
        checkLetters = findViewById(R.id.checkLetters);
        checkNumbers = findViewById(R.id.checkNumbers);
        checkLower = findViewById(R.id.checkLower);
        checkUpper = findViewById(R.id.checkUpper);
        layMain = findViewById(R.id.layMain);

        btnGetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneratePassword();
            }
        });

        // Keeps at least one box of each pair (lower/upper, letters/numbers) checked
        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click listeners run after the box has toggled, so isChecked gives the new state.
                // For example, unchecking lower while upper is already unchecked re-checks upper.
                if (view.getId() == R.id.checkLower) {
                    if (!checkLower.isChecked()) {
                        if (!checkUpper.isChecked()) {
                            checkUpper.setChecked(true);
                        }
                    }
                }
                if (view.getId() == R.id.checkUpper) {
                    if (!checkLower.isChecked()) {
                        if (!checkUpper.isChecked()) {
                            checkLower.setChecked(true);
                        }
                    }
                }
                if (view.getId() == R.id.checkLetters) {
                    if (!checkLetters.isChecked()) {
                        if (!checkNumbers.isChecked()) {
                            checkNumbers.setChecked(true);
                        }
                    }
                }
                if (view.getId() == R.id.checkNumbers) {
                    if (!checkLetters.isChecked()) {
                        if (!checkNumbers.isChecked()) {
                            checkLetters.setChecked(true);
                        }
                    }
                }
            }
        };

        checkNumbers.setOnClickListener(checkListener);
        checkLetters.setOnClickListener(checkListener);
        checkLower.setOnClickListener(checkListener);
        checkUpper.setOnClickListener(checkListener);

        seekNumber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0 to length 5 and progress 3 to length 8. This also runs when the
                // progress is set from code, not only by the user.
                count = progress + 5;
                tvNumber.setText(String.valueOf(count));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Upper and lower letters join the pool only while checkLetters is also checked, and digits
     * depend on checkNumbers alone. Each character is an independent uniform draw from the pool,
     * so a checked set is not guaranteed to appear in the result.
     */
    public void GeneratePassword() {
        StringBuilder options = new StringBuilder();
        if (checkUpper.isChecked()) {
            if (checkLetters.isChecked()) {
                options.append(alphabetUp);
            }
        }
        if (checkLower.isChecked()) {
            if (checkLetters.isChecked()) {
                options.append(alphabetLo);
            }
        }
        if (checkNumbers.isChecked()) {
            options.append(nums);
        }

        Random r = new SecureRandom();
        StringBuilder password = new StringBuilder();

        for (int i = 0; i < count; i++) {
            // nextInt throws on a bound of zero, so the pool must be non-empty. The checkbox
            // pairing in onCreate is what keeps at least one set selected.
            password.append(options.charAt(r.nextInt(options.length())));
        }

        ShowPassword(String.valueOf(password));

    }

    /**
     * Takes the finished password and only displays it and handles copying.
     */
    public void ShowPassword(String password) {

        // Passing layMain with attachToRoot false gives the view the parent's layout params
        // without adding it there, because the dialog takes ownership of it.
        final View layPass = getLayoutInflater().inflate(R.layout.lay_pass, layMain, false);

        final TextView tvPass = layPass.findViewById(R.id.tvPass);
        final TextView btnCopy = layPass.findViewById(R.id.btnCopy);
        final TextView btnClose = layPass.findViewById(R.id.btnClose);

        tvPass.setText(password);

        // Because the dialog is not cancelable, back or an outside tap won't close it, so only the
        // two buttons dismiss it. The listeners are attached after show() because they need the
        // alert reference.
        final AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Material_Dialog))
                .setView(layPass)
                .setCancelable(false)
                .show();

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Copied Text", password);
                clipboardManager.setPrimaryClip(clipData);
                alert.cancel();
                // The Snackbar is anchored to layMain rather than the dialog, which has just been
                // cancelled.
                Snackbar.make(layMain, "Copied to clipboard", Snackbar.LENGTH_SHORT).show();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.cancel();
            }
        });

    }
}
