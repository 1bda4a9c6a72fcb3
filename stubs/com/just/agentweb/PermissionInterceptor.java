package com.just.agentweb;

/** Replacement for AgentWeb's hook, asked before a page uses a permission; true stops the page's request. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
