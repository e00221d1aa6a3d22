package com.sm.kid.teacher.factory;

import com.sm.kid.teacher.common.model.CacheDBEntity;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 接口数据缓存：以请求关键字（地址 + 请求JSON）保存最近一次的返回JSON，断网时读回
 */
public class CacheDBSington {

    private static CacheDBSington mInstance;

    public static synchronized CacheDBSington getInstance() {
        if (mInstance == null) {
            mInstance = new CacheDBSington();
        }
        return mInstance;
    }

    /**
     * 保存（覆盖）该关键字的返回数据
     */
    public synchronized void saveData(String rqtKey, String rspData) {
        List<CacheDBEntity> list = DataSupport.where("rqtkey = ?", rqtKey).find(CacheDBEntity.class);
        CacheDBEntity entity = (list == null || list.isEmpty()) ? new CacheDBEntity() : list.get(0);
        entity.setRqtKey(rqtKey);
        entity.setRspData(rspData);
        entity.setCreateTime(System.currentTimeMillis());
        // 已存在的记录 save() 即更新
        entity.save();
    }

    /**
     * 读取该关键字的返回数据，没有缓存时返回 null
     */
    public synchronized String loadData(String rqtKey) {
        List<CacheDBEntity> list = DataSupport.where("rqtkey = ?", rqtKey).find(CacheDBEntity.class);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0).getRspData();
    }
}
