package com.chenenyu.areapicker;

/**
 * 设置选择地区的层级
 */
public enum PickLevel {
    /* 最多选到省 */
    PROVINCE_ONLY,
    /* 最多选到市 */
    PROVINCE_CITY,
    /* 可一直选到县 */
    ALL
}
