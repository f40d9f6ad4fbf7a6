// Stand-in for LitePal (org.litepal) LitePalSupport: save() writes this object's fields as one row.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    private transient long baseObjId;

    /**
     * Exceptions escape this save(); LitePal's save() catches them and returns false.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                LitePal.put(values, f.getName(), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = LitePal.tableName(getClass());
        if (baseObjId > 0) {
            return LitePal.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = LitePal.getDatabase().insert(table, null, values);
        if (id == -1) {
            return false;
        }
        assignId(id);
        return true;
    }

    // 同时写入实体自己声明的 id 字段（若有）
    public void assignId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id")) {
                    try {
                        f.setAccessible(true);
                        if (f.getType() == long.class || f.getType() == Long.class) f.set(this, id);
                        else if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
