package com.ixtero.c_cyk.QFView.QFImageView;

/**
 * 此图片的缓存模式
 */
public enum QFHttpDownloadCacheType {
    /**
     * 全缓存
     */
    QFHttpDownloadCacheTypeAll,

    /**
     * 内存缓存
     */
    QFHttpDownloadCacheTypeMemory,

    /**
     * 硬盘缓存
     */
    QFHttpDownloadCacheTypeDisk,

    /**
     * 不缓存
     */
    QFHttpDownloadCacheTypeNot,
}
