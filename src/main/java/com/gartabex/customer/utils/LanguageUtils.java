/*
 * Enumerates three languages for callers to choose among.
 */
package com.gartabex.customer.utils;

public class LanguageUtils{
    public enum Language{
        SIMPLIFIED_CHINESE, // 简体中文
        JAPANESE, // 日本
        ENGLISH, // 英语
    }
}
