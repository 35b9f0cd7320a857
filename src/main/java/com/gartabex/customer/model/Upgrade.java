/*
 * Serializable holder for update info: remark text, a forced-update flag, a menu flag and a
 * download URL, with both flags kept as Strings.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

/**
 * 升级更新的Model
 */

public class Upgrade implements Serializable {

    public String REMARK;//更新内容
    public String MUST_UP_FLG;//是否强制更新
    public String MENU_SHOW_FLAG; //菜单显示标识
    public String APP_URL;//更新包下载地址

}
