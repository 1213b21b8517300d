/*
 * Renders the previous/next pager for the owner's review list and moves the page of whichever tab
 * is active. Tab index 0 drives the answered page and any other index drives the unanswered page.
 * The label and the enabled flags come from the activePage and activeTotalPages passed in, while
 * clicks write to the MutableState holders. The click lambdas are remembered against the holder
 * objects rather than their values, so they read the current pages when clicked.
 */
package com.meltetra.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.meltetra.app.ui.components.GXPager

internal class OwnerPagerItem(
    private val activePage: Int,
    private val activeTotalPages: Int,
    private val ownerReviewTabIndex: MutableState<Int>,
    private val ownerAnsweredPage: MutableState<Int>,
    private val ownerUnansweredPage: MutableState<Int>,
    private val ownerAnsweredTotalPages: MutableState<Int>,
    private val ownerUnansweredTotalPages: MutableState<Int>
) {
  @Composable
  fun invoke(itemScope: LazyItemScope) {
      GXPager(
          hasPrevious = activePage > 1,
          hasNext = activePage < activeTotalPages,
          label = "$activePage/$activeTotalPages",
          onPrevious = remember(ownerReviewTabIndex, ownerAnsweredPage, ownerUnansweredPage) {
            {
              if (ownerReviewTabIndex.value == 0) {
                // The page is clamped at 1, so page 1 stays 1 if previous is triggered anyway.
                ownerAnsweredPage.value = (ownerAnsweredPage.value - 1).coerceAtLeast(1)
              } else {
                ownerUnansweredPage.value = (ownerUnansweredPage.value - 1).coerceAtLeast(1)
              }
            }
          },
          onNext = remember(
              ownerReviewTabIndex,
              ownerAnsweredPage,
              ownerAnsweredTotalPages,
              ownerUnansweredPage,
              ownerUnansweredTotalPages
          ) {
            {
              if (ownerReviewTabIndex.value == 0) {
                // The page is clamped to the tab's total; for example, page 5 of 5 stays 5.
                ownerAnsweredPage.value = (ownerAnsweredPage.value + 1).coerceAtMost(ownerAnsweredTotalPages.value)
              } else {
                ownerUnansweredPage.value = (ownerUnansweredPage.value + 1).coerceAtMost(ownerUnansweredTotalPages.value)
              }
            }
          }
      )
  }
}
