/*
 * Declares UserConfig, an empty interface with no members to implement.
 */
package com.seldetia.application.common

interface UserConfig
