// Stand-in for HMS Agent's game sign-in handler (Huawei's service is not here).
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
	void onResult(int rst, GameUserData userData);

	void onChange();
}
