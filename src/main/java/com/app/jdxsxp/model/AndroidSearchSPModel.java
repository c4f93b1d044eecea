package com.app.jdxsxp.model;

/**
 * 竖屏壁纸搜索 res.vertical[]
 */
public class AndroidSearchSPModel extends AndroidBZModel {}
