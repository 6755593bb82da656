// Stand-in for the antivirus engine's scan callback interface (the engine cannot be had).
package com.dr.avl.Iface;

import com.dr.avl.entity.info.AppInfo;
import com.dr.avl.entity.info.VirusEntity;

import java.util.Map;

public interface IProcessStateChange {

    enum StageType {
        START_VIRUSES
    }

    void onScanStart();

    void onProgress(float progress);

    void onMessage(String msg);

    void onSecurityLevelChange(VirusEntity.SecurityLevel oldLevel, VirusEntity.SecurityLevel newLevel);

    void onStageChange(StageType stageType);

    /** virusMap is keyed by the infected APK's MD5, riskMap by package name. */
    void onVirusScanFinish(Map<String, AppInfo> virusMap, Map<String, AppInfo> riskMap, long scanComplete);

    void onPrivacyScanFinish(int count);

    void onGarbageScanFinish(long size);
}
