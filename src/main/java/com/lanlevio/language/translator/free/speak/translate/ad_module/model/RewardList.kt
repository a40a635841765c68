/*
 * Keeps three rewarded-interstitial slots and tracks which of them hold a loaded ad. A caller
 * takes empty slots from getForLoading, stores each result through setLoaded, picks one with
 * getForShow, then passes it to setShowing, which clears its ad so the slot can load again. Both
 * getters first sort the shared list by priority id.
 */
package com.lanlevio.language.translator.free.speak.translate.ad_module.model

import java.util.ArrayList

class RewardList {
    private val list = arrayListOf(
        RewardModel("YOUR_REWARD_AD_UNIT_ID_1", AdType.REWARD, AdPriority.MAX),
        RewardModel("YOUR_REWARD_AD_UNIT_ID_2", AdType.REWARD, AdPriority.MEDIUM),
        RewardModel("YOUR_REWARD_AD_UNIT_ID_3", AdType.REWARD, AdPriority.LOW),
    )



    private fun sortByPriority() {
        list.sortBy { it.priority.id}
    }

    fun getForLoading(): ArrayList<RewardModel> {
        sortByPriority()
        return list.filter {
            it.rewardAd == null
        } as ArrayList<RewardModel>

    }

    fun getForShow(): RewardModel? {
        sortByPriority()
        return list.firstOrNull {
            it.rewardAd != null
        }
    }

    fun setLoaded(rewardModel: RewardModel) {
        var index: Int? = null

        list.forEachIndexed { pos, item ->
            if (item.gmsId == rewardModel.gmsId) {
                index = pos
            }
        }
        try {
            // If no entry has the same gmsId, index stays null, the !! throws inside the try, and
            // the list is left unchanged.
            list[index!!] = rewardModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setShowing(rewardModel: RewardModel) {
        var index: Int? = null
        rewardModel.rewardAd = null


        list.forEachIndexed { pos, item ->
            if (item.gmsId == rewardModel.gmsId) {
                index = pos
            }
        }
        try {
            list[index!!] = rewardModel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
