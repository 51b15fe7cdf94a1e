package pririzo.hzy.app.hongbao.model

import java.io.Serializable

/**
 * 红包雨中开出的奖品
 */
class BoxPrizeBean : Serializable
