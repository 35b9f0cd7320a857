/*
 * Holds one upload's response; toString yields only the server-side file name, or null if unset.
 */
package com.gartabex.customer.model;

/**
 * 单文件上传的响应信息
 */

public class SendResult {
    public int error;//错误编码 “1” 发送错误，“0”发送成功
    public String errmsg;//错误内容
    public String file;//服务器端返回文件名称（系统自动生成）

    @Override
    public String toString() {
        return file;
    }
}
