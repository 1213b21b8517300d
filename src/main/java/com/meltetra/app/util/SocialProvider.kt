/*
 * Lists four social providers, each paired with a lowercase string id.
 */
package com.meltetra.app.util

enum class SocialProvider(val id: String) { GOOGLE("google"), APPLE("apple"), FACEBOOK("facebook"), TWITTER("twitter") }
