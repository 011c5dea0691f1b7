/*
 * Spring Data JPA repository for reward period summary entities keyed by Long ids, adding one
 * lookup by reward period id.
 */
package io.melbetro.wallet.reward.dao;

import io.melbetro.wallet.reward.entity.WalletRewardPeriodSummaryEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * A DAO for reward period summary table
 */
public interface RewardPeriodSummaryDAO extends JpaRepository<WalletRewardPeriodSummaryEntity, Long> {
  /**
   * Spring Data derives the query from the name's rewardPeriodId part; it returns empty when no
   * row matches and throws if several do.
   */
  Optional<WalletRewardPeriodSummaryEntity> findWalletRewardPeriodSummaryByRewardPeriodId(Long rewardPeriodId);
}
