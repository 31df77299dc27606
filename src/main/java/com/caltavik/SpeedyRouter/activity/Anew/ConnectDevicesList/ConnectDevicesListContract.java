/*
 * Declares the calls of the connected-devices list screen: view updates for the device count, the
 * host list, WAN speeds, speed-row visibility and the offline and retry prompts, plus the
 * presenter's refreshDatas and stopGetHosts.
 */
package com.caltavik.SpeedyRouter.activity.Anew.ConnectDevicesList;

import com.caltavik.SpeedyRouter.activity.Anew.base.BasePresenter;
import com.caltavik.SpeedyRouter.activity.Anew.base.BaseView;
import com.caltavik.SpeedyRouter.network.net.data.protocal.body.OlHostDev;

import java.util.ArrayList;

public class ConnectDevicesListContract {
	public interface ContractView extends BaseView<ContractPrenter>{

		void setDeviceCount(String count);


		void refreshRecycleListView(ArrayList<OlHostDev> newDate);
		void retryConnectOtherRouter();
		void setWanSpeed(int up, int down);
		void showSpeedLayout(int visability);
		void showRouterOffline();
	}

	interface ContractPrenter extends BasePresenter{
		void refreshDatas();
		void stopGetHosts();
	}
}
