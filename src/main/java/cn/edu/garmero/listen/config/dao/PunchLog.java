/*
 * greenDAO entity for user_punch_log. Its only field, date, is also its primitive long primary
 * key, so every instance has a key, which is 0 until set.
 */
package cn.edu.garmero.listen.config.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * Entity mapped to table "user_punch_log".
 */
@Entity(nameInDb = "user_punch_log")
public class PunchLog {

    @Id
    @Property(nameInDb = "date")
    private long date;

    public PunchLog(long date) {
        this.date = date;
    }

    public PunchLog() {
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
