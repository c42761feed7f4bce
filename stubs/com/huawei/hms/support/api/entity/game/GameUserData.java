// Stand-in for HMS's signed-in player entity (Huawei's service is not here).
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
}
