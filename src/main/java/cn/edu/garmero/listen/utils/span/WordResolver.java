/*
 * Guesses a dictionary head word from an inflected English word. One shared instance holds the
 * irregular-form table, filled once in the constructor. findBaseForm tries that table first, then
 * a fixed sequence of suffix rules where the first match wins. undouble repairs the stems left
 * after stripping -ing, -ed, -est and -er.
 */
package cn.edu.garmero.listen.utils.span;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 由单词的变形（复数、过去式、进行时、比较级等）推出原形，供词典里查不到原词时再查一次。
 * 先查常见的不规则变化表，再按后缀规则还原；都不适用时返回小写的原词。
 */
public class WordResolver {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WordResolver instance;

    private final Map<String, String> irregular = new HashMap<>();

    private WordResolver() {
        String[][] pairs = {
                {"was", "be"}, {"were", "be"}, {"been", "be"}, {"is", "be"}, {"are", "be"}, {"am", "be"},
                {"has", "have"}, {"had", "have"}, {"does", "do"}, {"did", "do"}, {"done", "do"},
                {"went", "go"}, {"gone", "go"}, {"goes", "go"}, {"made", "make"}, {"said", "say"},
                {"took", "take"}, {"taken", "take"}, {"came", "come"}, {"saw", "see"}, {"seen", "see"},
                {"knew", "know"}, {"known", "know"}, {"got", "get"}, {"gotten", "get"}, {"gave", "give"},
                {"given", "give"}, {"found", "find"}, {"thought", "think"}, {"told", "tell"},
                {"became", "become"}, {"left", "leave"}, {"felt", "feel"}, {"brought", "bring"},
                {"began", "begin"}, {"begun", "begin"}, {"kept", "keep"}, {"held", "hold"},
                {"wrote", "write"}, {"written", "write"}, {"stood", "stand"}, {"heard", "hear"},
                {"meant", "mean"}, {"met", "meet"}, {"ran", "run"}, {"paid", "pay"}, {"sat", "sit"},
                {"spoke", "speak"}, {"spoken", "speak"}, {"led", "lead"}, {"grew", "grow"},
                {"grown", "grow"}, {"lost", "lose"}, {"fell", "fall"}, {"fallen", "fall"},
                {"sent", "send"}, {"built", "build"}, {"understood", "understand"}, {"drew", "draw"},
                {"drawn", "draw"}, {"broke", "break"}, {"broken", "break"}, {"spent", "spend"},
                {"rose", "rise"}, {"risen", "rise"}, {"drove", "drive"}, {"driven", "drive"},
                {"bought", "buy"}, {"wore", "wear"}, {"worn", "wear"}, {"chose", "choose"},
                {"chosen", "choose"}, {"ate", "eat"}, {"eaten", "eat"}, {"taught", "teach"},
                {"caught", "catch"}, {"fought", "fight"}, {"sold", "sell"}, {"slept", "sleep"},
                {"won", "win"}, {"men", "man"}, {"women", "woman"}, {"children", "child"},
                {"feet", "foot"}, {"teeth", "tooth"}, {"mice", "mouse"}, {"people", "person"},
                {"better", "good"}, {"best", "good"}, {"worse", "bad"}, {"worst", "bad"},
                {"more", "much"}, {"most", "much"}, {"less", "little"}, {"least", "little"}
        };
        for (String[] pair : pairs) {
            irregular.put(pair[0], pair[1]);
        }
    }

    public static WordResolver getInstance(Context context) {
        if (instance == null) {
            synchronized (WordResolver.class) {
                if (instance == null) {
                    instance = new WordResolver();
                }
            }
        }
        return instance;
    }

    public String findBaseForm(String word) {
        if (word == null) {
            return null;
        }
        // Locale.US keeps lower-casing independent of the device language, for example the Turkish
        // dotted and dotless i.
        String w = word.trim().toLowerCase(Locale.US);
        // Looked up first, so a form such as "was" is not cut into "wa" by the -s rule below.
        String base = irregular.get(w);
        if (base != null) {
            return base;
        }
        int n = w.length();
        // Rule order matters: -ies and -ied come before the plain -s and -ed rules, otherwise
        // "studies" would become "studie".
        if (n > 4 && w.endsWith("ies")) {
            return w.substring(0, n - 3) + "y";          // studies → study
        }
        if (n > 4 && w.endsWith("ied")) {
            return w.substring(0, n - 3) + "y";          // studied → study
        }
        // Strips -es only after sibilants and o, so "heroes" gives "hero"; other -es words such as
        // "likes" reach the -s rule and lose only the s.
        if (n > 4 && (w.endsWith("sses") || w.endsWith("shes") || w.endsWith("ches")
                || w.endsWith("xes") || w.endsWith("zes") || w.endsWith("oes"))) {
            return w.substring(0, n - 2);                // boxes → box, watches → watch
        }
        // The length limit and the ss, us and is exclusions keep "bus", "class", "status" and
        // "basis" unchanged, while the four-letter "dies" misses the -ies rule and gives "die"
        // here.
        if (n > 3 && w.endsWith("s") && !w.endsWith("ss") && !w.endsWith("us") && !w.endsWith("is")) {
            return w.substring(0, n - 1);                // books → book
        }
        // Requiring more than five letters leaves words such as "thing" untouched.
        if (n > 5 && w.endsWith("ing")) {
            return undouble(w.substring(0, n - 3));      // running → run, making → make
        }
        if (n > 4 && w.endsWith("ed")) {
            return undouble(w.substring(0, n - 2));      // stopped → stop, liked → like
        }
        if (n > 4 && w.endsWith("est")) {
            return undouble(w.substring(0, n - 3));      // biggest → big
        }
        // This rule also maps "teacher" to "teach", because undouble leaves that stem as it is.
        if (n > 4 && w.endsWith("er")) {
            return undouble(w.substring(0, n - 2));      // bigger → big
        }
        return w;
    }

    /** 去掉后缀后的词干：重复的末辅音去掉一个；“辅元辅”结尾且不像完整词时补回 e */
    private static String undouble(String stem) {
        int n = stem.length();
        if (n >= 3) {
            char last = stem.charAt(n - 1);
            // A doubled final consonant loses one letter, so "runn" gives "run"; doubled l, s and
            // z are kept, so "called" stays "call" and "kissed" stays "kiss".
            if (last == stem.charAt(n - 2) && !isVowel(last) && last != 'l' && last != 's' && last != 'z') {
                return stem.substring(0, n - 1);
            }
            // A consonant-vowel-consonant ending gets back a dropped e, so "mak" gives "make";
            // stems ending in w, x, y, r or n are left alone, so "fix" and "open" stay as they
            // are.
            if (!isVowel(last) && isVowel(stem.charAt(n - 2)) && !isVowel(stem.charAt(n - 3))
                    && last != 'w' && last != 'x' && last != 'y' && last != 'r' && last != 'n') {
                return stem + "e";
            }
        }
        // Other stems ending in v, z, rg, dg or c get an e: "solv" gives "solve", "charg" gives
        // "charge", "judg" gives "judge" and "danc" gives "dance".
        if (n >= 2 && (stem.endsWith("v") || stem.endsWith("z") || stem.endsWith("rg") || stem.endsWith("dg") || stem.endsWith("c"))) {
            return stem + "e";
        }
        return stem;
    }

    private static boolean isVowel(char c) {
        // Only lowercase a, e, i, o and u count; y is treated as a consonant, and the input is
        // already lowercased.
        return c == 'a' || c == 'e' || c == 'i' || c == 'o' || c == 'u';
    }
}
