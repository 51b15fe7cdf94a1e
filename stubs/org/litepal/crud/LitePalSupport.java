// Stand-in for LitePal 3.x: base of the stored models; saveOrUpdate writes the object's fields as one row.
package org.litepal.crud;

public class LitePalSupport {
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean saveOrUpdate(String... conditions) {
        return DataHandler.saveOrUpdate(this, conditions);
    }
}
