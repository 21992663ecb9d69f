/*
 * Reads an encrypted lyric file and turns it into a list of Sentence objects. Each Sentence holds
 * start and end times in milliseconds, English, phonetic and Chinese text, and a spell flag. The
 * constructor runs the whole chain: loadFile reads UTF-8 text, parseLyrics decrypts it and walks
 * four-line blocks, parseSentence splits each block, and parseTime converts time stamps. indexAt
 * then maps a playback time onto a sentence index.
 */
package cn.edu.garmero.listen.utils;

import cn.edu.garmero.listen.utils.crypto.CipherHelper;
import cn.edu.garmero.listen.bean.Sentence;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LyricHelper implements Serializable {
    private static final long serialVersionUID = 20071125L;

    /**
     * Filled in file order by parseSentence.
     */
    public List<Sentence> sentences = new ArrayList<Sentence>();
    /**
     * Stays false when the file is blank or decrypts to nothing, and is reset to false by any line
     * lacking a phonetic part.
     */
    private boolean hasLyrics;


    public LyricHelper(File file) {
        loadFile(file);
    }

    /**
     * 读取文件中的歌词内容并解析
     * 字符编码为 UTF-8
     */
    private void loadFile(File lyricFile){
        BufferedReader bReader = null;
        try {
            bReader = new BufferedReader(new InputStreamReader(new FileInputStream(lyricFile), "UTF-8"));
            StringBuilder buffer = new StringBuilder();

            String temp = null;
            // readLine strips line endings, so each one is put back to keep the line structure
            // that parseLyrics walks.
            while ((temp = bReader.readLine()) != null) {
                buffer.append(temp);
                buffer.append("\n");
            }

            parseLyrics(buffer.toString());
        } catch (Exception e) {
            // A read failure is only logged; the object is still built, with an empty sentence
            // list.
            Logger.getLogger(LyricHelper.class.getName()).log(Level.SEVERE, null, e);
        } finally {
            try {
                bReader.close();
            } catch (Exception e) {
                Logger.getLogger(LyricHelper.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    private void parseLyrics(String lyricstr) {
        if (lyricstr == null || lyricstr.trim().equals("")) {
            return;
        }
        // The file holds ciphertext, and an empty decryption result means there are no lyrics.
        lyricstr = CipherHelper.getInstance().decrypt(lyricstr.trim());
        if (StringHelper.isEmpty(lyricstr)) {
            return;
        }
        hasLyrics = true;

        try {
            BufferedReader reader = new BufferedReader(new StringReader(lyricstr));
            // Each block is four lines: a discarded first line, the time line, the content line
            // and a separator consumed below. A block missing its time or content line adds no
            // sentence.
            while (reader.readLine() != null) {
                String timestr = reader.readLine();
                String lyricContent = null;
                if (timestr != null && (lyricContent = reader.readLine()) != null) {
                    parseSentence(timestr.trim(), lyricContent.trim());
                }

                try {
                    reader.readLine();
                } catch (Exception e) {
                }
            }
            reader.close();
        } catch (Exception e) {
        }
    }

    private void parseSentence(String timestr, String lyricContent) {
        // 防止某些行为空
        if (timestr.equals("")) {
            return;
        }
        // 解析时间
        String[] tempTimes1 = timestr.split("-->");
        long startTime = 0;
        long endTime = 0;
        // A time line reads like "00:01:02,500 --> 00:01:05,000"; without "-->" the missing second
        // part throws, so endTime stays 0 while startTime keeps its parsed value.
        try {
            startTime = parseTime(tempTimes1[0].trim());
            endTime = parseTime(tempTimes1[1].trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 解析内容
        String english = "", phonetic = "", chinese = "";
        // Content is English, phonetic and Chinese separated by "###", and missing trailing parts
        // stay empty.
        String[] parts = lyricContent.split("###");
        try {
            int amount = parts.length;
            if (amount > 0) {
                english = parts[0].trim();
            }
            if (amount > 1) {
                phonetic = parts[1].trim();
            } else {    //没有音标
                // One line without a phonetic part makes hasLyrics false for the whole file.
                hasLyrics = false;
                phonetic = "";
            }
            if (amount > 2) {
                chinese = parts[2].trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean toSpell = true;
        // A leading "*#*#" or "#*#*" marks a line not to be spelled, and the four marker
        // characters are cut off. The text must be longer than four characters, so a bare marker
        // stays as text with toSpell true.
        if (english.length() > 4 && (english.substring(0, 4).equals("*#*#") || english.substring(0, 4).equals("#*#*"))) {
            english = english.substring(4, english.length());
            toSpell = false;
        }
        sentences.add(new Sentence(phonetic, english, chinese, startTime, endTime, toSpell));
    }

    /**
     * 解析时间
     */
    private long parseTime(String timestr) {
        // Splits on colon, dot or comma, so "01:30" gives 90000, "01:02:03" gives 3723000 and
        // "00:01:02,500" gives 62500. Unparsable parts, negative numbers or any other part count
        // give -1.
        String[] time = timestr.split("\\:|\\.|\\,");

        if (time.length < 2) {  //时间格式不合法
            return -1;
        }
        else if (time.length == 2) {
            try {
                int minute = Integer.parseInt(time[0]);
                int sencond = Integer.parseInt(time[1]);
                if (minute < 0 || sencond < 0) {
                    throw new RuntimeException("数字不合法!");
                }

                return (minute * 60 + sencond) * 1000L;
            }catch (Exception e){
                return -1;
            }
        } else if (time.length == 3) {
            try {
                int hour = Integer.parseInt(time[0]);
                int minute = Integer.parseInt(time[1]);
                int sencond = Integer.parseInt(time[2]);
                if (hour < 0 || minute < 0 || sencond < 0 || sencond >= 60) {
                    throw new RuntimeException("数字不合法!");
                }
                return (hour * 60 * 60 + minute * 60 + sencond) * 1000L;
            }catch (Exception e){
                return -1;
            }
        } else if (time.length == 4) {
            try {
                int hour = Integer.parseInt(time[0]);
                int minute = Integer.parseInt(time[1]);
                int sencond = Integer.parseInt(time[2]);
                int ss = Integer.parseInt(time[3]);
                if (hour < 0 || minute < 0 || sencond < 0 || sencond >= 60 || ss < 0 || ss > 1000) {
                    throw new RuntimeException("数字不合法!");
                }
                return (hour * 60 * 60 + minute * 60 + sencond) * 1000L + ss;
            }catch (Exception e){
                return -1;
            }
        }

        return -1;
    }


    /**
     * Returns the first sentence whose isInTime accepts playTime. Otherwise it clamps to 0 at or
     * before the first start and to the last index at or after the last end, and gives -1 for an
     * empty list or a gap between sentences.
     */
    public int indexAt(long playTime) {
        for (int i = 0; i < sentences.size(); i++) {
            if (sentences.get(i).isInTime(playTime)) {
                return i;
            }
        }
        if (sentences.isEmpty()) {
            return -1;
        }
        if (playTime <= sentences.get(0).getFromTime()) {
            return 0;
        } else if (playTime >= sentences.get(sentences.size() - 1).getToTime()) {
            return sentences.size() - 1;
        } else {
            return -1;
        }
    }

    /**
     * Total sentences minus those whose getIsToSpell is false.
     */
    public int countSpellable(){
        int count = sentences.size();
        for(Sentence sentence : sentences){
            if(!sentence.getIsToSpell()){
                count--;
            }
        }
        return count;
    }

    /**
     * Is -1 when there are no sentences.
     */
    public int lastIndex(){
        return sentences.size() - 1;
    }

    public boolean hasLyrics(){
        return hasLyrics;
    }
}
