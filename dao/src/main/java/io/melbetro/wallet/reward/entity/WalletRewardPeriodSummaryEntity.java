/*
 * JPA entity for one reward-period summary row: a database-generated id plus the id of the reward
 * period it summarises.
 */
package io.melbetro.wallet.reward.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

/**
 * The summary of a reward period.
 */
@Entity
public class WalletRewardPeriodSummaryEntity {

  /**
   * There is no setter, because the database assigns the id on insert; it stays null until the
   * entity is saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  private Long rewardPeriodId;

  public Long getId() {
    return id;
  }

  public Long getRewardPeriodId() {
    return rewardPeriodId;
  }

  public void setRewardPeriodId(Long rewardPeriodId) {
    this.rewardPeriodId = rewardPeriodId;
  }
}
