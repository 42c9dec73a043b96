/*
 * Held by DependencyContainer for test user checks; nothing calls it yet.
 */
package com.garsavan.internal.service

internal class TestUserChecker
