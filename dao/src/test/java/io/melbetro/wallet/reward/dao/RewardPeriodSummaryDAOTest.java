/*
 * Spring Data JPA slice test that saves one reward-period summary and checks the lookup by period
 * id both ways: it finds the saved row for its own period and finds nothing for another.
 */
package io.melbetro.wallet.reward.dao;

import io.melbetro.wallet.reward.entity.WalletRewardPeriodSummaryEntity;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigurationPackage;
import org.springframework.boot.test.autoconfigure.orm.jpa.DataJpaTest;

@DataJpaTest
class RewardPeriodSummaryDAOTest {

  /**
   * The slice needs a configuration class to start from, and the auto-configuration package
   * extends entity and repository scanning to everything under io.melbetro.wallet.reward, where
   * both the entity and this DAO live.
   */
  @SpringBootConfiguration
  @AutoConfigurationPackage(basePackages = "io.melbetro.wallet.reward")
  static class Config {
  }

  @Autowired
  private RewardPeriodSummaryDAO rewardPeriodSummaryDAO;

  @Test
  void aSummaryIsFoundByItsPeriodOnly() {
    var summary = new WalletRewardPeriodSummaryEntity();
    summary.setRewardPeriodId(3L);
    var id = rewardPeriodSummaryDAO.save(summary).getId();

    // Period 3 must return the very row saved above, matched by its generated id; period 4 has no
    // row, so the Optional comes back empty instead of throwing.
    Assertions.assertEquals(id, rewardPeriodSummaryDAO.findWalletRewardPeriodSummaryByRewardPeriodId(3L).orElseThrow().getId());
    Assertions.assertTrue(rewardPeriodSummaryDAO.findWalletRewardPeriodSummaryByRewardPeriodId(4L).isEmpty());
  }
}
