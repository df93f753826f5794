/*
 * Plays key-name sound clips through one shared SoundPool, either one clip per pressed key or as a
 * timed sequence on a background thread. loadSounds must run first: it registers 28 raw resources
 * whose load order gives the sample ids 1 to 28 that both play methods hard-code for the same key
 * strings. playKey and the sequence thread share the static playing flag. Any non-empty key other
 * than "=" sets the flag, which halts a running or later sequence before its next element. "="
 * clears it so sequences can play again.
 */
package com.rallara.supercaculator.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.text.TextUtils;

public class SoundPlayer {

    private static SoundPlayer instance;

    /**
     * Sample ids returned by load are only valid in the pool that loaded them, so the 1..28 ids
     * used below depend on loadSounds having run on this same instance.
     */
    private SoundPool soundPool;

    /**
     * The three arguments are the stream limit, the audio stream type and a quality value of 0.
     * Clips play on the music stream, so they follow the media volume.
     */
    private SoundPlayer() {
        // 设置同一时间最多播放的声音数量
        soundPool = new SoundPool(28, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call, so the
     * pool and its loaded samples are shared by all callers.
     */
    public static SoundPlayer getInstance() {
        if (null == instance) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Set by playKey for every non-empty key and, within this class, cleared only by "=". The
     * sequence thread reads it before each element and stops once it is true. It is volatile so
     * that a write from the caller's thread is seen by that other thread without locking.
     */
    public static volatile boolean playing;

    /**
     * Starts a thread that issues all 28 loads and returns at once. Loading finishes
     * asynchronously, so a play call made before a given sample is ready may produce no sound.
     */
    public void loadSounds(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Raw resource ids; load order defines the sound ids 1..28 used by play()
                soundPool.load(context, 0x7f0f000f, 1);
                soundPool.load(context, 0x7f0f001b, 1);
                soundPool.load(context, 0x7f0f001a, 1);
                soundPool.load(context, 0x7f0f0007, 1);
                soundPool.load(context, 0x7f0f0006, 1);
                soundPool.load(context, 0x7f0f0015, 1);
                soundPool.load(context, 0x7f0f0014, 1);
                soundPool.load(context, 0x7f0f0004, 1);
                soundPool.load(context, 0x7f0f000e, 1);
                // This tenth load, id 10, is the clip for the "0" key; the nine loads before it
                // match digits "1" to "9".
                soundPool.load(context, 0x7f0f001c, 1);
                // From here, ids 11 to 28 serve the other keys in this order: C, D, (, ), +, 减, ×,
                // ÷, =, ., 负, 拾, 佰, 仟, 万, 亿, 通, %.
                soundPool.load(context, 0x7f0f0000, 1);
                soundPool.load(context, 0x7f0f0002, 1);
                // Ids 13 and 14 load the same resource, so "(" and ")" play the same clip.
                soundPool.load(context, 0x7f0f0001, 1);
                soundPool.load(context, 0x7f0f0001, 1);
                soundPool.load(context, 0x7f0f0011, 1);
                soundPool.load(context, 0x7f0f000c, 1);
                soundPool.load(context, 0x7f0f000d, 1);
                soundPool.load(context, 0x7f0f0003, 1);
                soundPool.load(context, 0x7f0f0005, 1);
                soundPool.load(context, 0x7f0f0012, 1);
                soundPool.load(context, 0x7f0f0008, 1);
                soundPool.load(context, 0x7f0f0017, 1);
                soundPool.load(context, 0x7f0f0009, 1);
                soundPool.load(context, 0x7f0f0019, 1);
                soundPool.load(context, 0x7f0f0018, 1);
                soundPool.load(context, 0x7f0f000a, 1);
                soundPool.load(context, 0x7f0f0016, 1);
                soundPool.load(context, 0x7f0f0010, 1);
            }
        }).start();
    }

    /**
     * Plays one clip per string in value on a new thread and returns immediately. Each element
     * waits 260 ms, plays its clip, then waits 170 ms (150 ms for 佰). For example, {"1","+","2"}
     * takes about 3 × 430 = 1290 ms. A string with no matching branch still costs the 260 ms wait
     * but plays nothing. Elements must be non-null because equals is called on each. The thread
     * reads the array while it runs, so later changes to it alter what is played.
     */
    public void playSequence(final String[] value) {
        // Null or empty input starts no thread.
        if (value == null || value.length == 0) {
            return;
        }

        new Thread(new Runnable() {
            // Pause after each clip; the 佰 branch uses a literal 150 ms instead.
            private int delayMs = 170;
            @Override
            public void run() {
                for (int i = 0; i < value.length; i++) {
                    // If a key was pressed since the last "=", the flag is already true and
                    // nothing plays at all. The check comes before the 260 ms wait, so a key
                    // pressed during that wait does not stop the current element. Its clip still
                    // plays, and the loop ends at the next check.
                    if (playing) {
                        break;
                    }
                    // The gap comes before each clip, including the first.
                    SystemClock.sleep(260L);
                    String temp = value[i];
                    if (temp.equals("1")) {
                        // The arguments are left and right volume 1.0, priority 0, no loop and
                        // normal rate. The play calls below differ only in sample id.
                        soundPool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("2")){
                        soundPool.play(2, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("3")){
                        soundPool.play(3, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("4")){
                        soundPool.play(4, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("5")){
                        soundPool.play(5, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("6")){
                        soundPool.play(6, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("7")){
                        soundPool.play(7, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("8")){
                        soundPool.play(8, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("9")){
                        soundPool.play(9, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("0")){
                        // "0" maps to id 10, not 0, because the ids follow load order starting at
                        // 1.
                        soundPool.play(10, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("C")){
                        soundPool.play(11, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("D")){
                        soundPool.play(12, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("(")){
                        soundPool.play(13, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals(")")){
                        soundPool.play(14, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("+")){
                        soundPool.play(15, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("减")){
                        // The minus key is matched by the string 减, not "-", so callers must pass
                        // the same key strings that playKey accepts.
                        soundPool.play(16, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("×")){
                        soundPool.play(17, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("÷")){
                        soundPool.play(18, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("=")){
                        soundPool.play(19, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals(".")){
                        soundPool.play(20, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("负")){
                        soundPool.play(21, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("拾")){
                        soundPool.play(22, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("佰")){
                        soundPool.play(23, 1.0F, 1.0F, 0, 0, 1.0F);
                        // This key alone gets a shorter pause.
                        SystemClock.sleep(150L);
                        continue;
                    }
                    else if (temp.equals("仟")){
                        soundPool.play(24, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("万")){
                        soundPool.play(25, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("亿")){
                        soundPool.play(26, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("通")){
                        soundPool.play(27, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                    else if (temp.equals("%")){
                        soundPool.play(28, 1.0F, 1.0F, 0, 0, 1.0F);
                        SystemClock.sleep(delayMs);
                        continue;
                    }
                }
            }
        }).start();
    }

    /**
     * Plays a single key's clip on the calling thread with no delay. Null or empty values return
     * before touching playing. Any other value, even one with no matching clip, sets playing to
     * true, which stops a running sequence at its next check.
     */
    public void playKey(String value) {
        if (TextUtils.isEmpty(value)) return;
        // The flag is set before matching so that every non-empty key, including unmatched ones,
        // interrupts a sequence; the "=" branch undoes it.
        playing = true;
        if (value.equals("1")) {
            soundPool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("2")) {
            soundPool.play(2, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("3")) {
            soundPool.play(3, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("4")) {
            soundPool.play(4, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("5")) {
            soundPool.play(5, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("6")) {
            soundPool.play(6, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("7")) {
            soundPool.play(7, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("8")) {
            soundPool.play(8, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("9")) {
            soundPool.play(9, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("0")) {
            soundPool.play(10, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("C")) {
            soundPool.play(11, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("D")) {
            soundPool.play(12, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("(")) {
            soundPool.play(13, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals(")")) {
            soundPool.play(14, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("+")) {
            soundPool.play(15, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("减")) {
            soundPool.play(16, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("×")) {
            soundPool.play(17, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("÷")) {
            soundPool.play(18, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("=")) {
            // Clearing the flag here lets a later playSequence run. For example, pressing "1" then
            // "=" leaves playing false, while "=" then "1" leaves it true, and a following
            // sequence would stop at once.
            playing = false;
            soundPool.play(19, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals(".")) {
            soundPool.play(20, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("负")) {
            soundPool.play(21, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("拾")) {
            soundPool.play(22, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("佰")) {
            soundPool.play(23, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("仟")) {
            soundPool.play(24, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("万")) {
            soundPool.play(25, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("亿")) {
            soundPool.play(26, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        if (value.equals("通")) {
            soundPool.play(27, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
        // "%" is the last mapped key. A value matching no branch falls through with playing left
        // true and no sound.
        if (value.equals("%")) {
            soundPool.play(28, 1.0F, 1.0F, 0, 0, 1.0F);
            return;
        }
    }
}
