/*
 * Scans installed packages and sorts the non-system ones into player, theme and page lists by the
 * extension permissions they request. reloadPackages clears the lists before each scan, so they
 * reflect only the latest scan, and package added or removed events simply trigger a full rescan.
 * Page packages must also be signed with one of the embedded known certificates. A page whose
 * construction fails is skipped without stopping the scan.
 */
package com.tencent.mtt.pad.extension;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MttPackageManager implements PluginPackageChangedObserver {
	/**
	 * Certificates that a page package must carry; each is compared with Signature.equals against
	 * every signature of the package.
	 */
	private final static Signature[] knownSignatures = {
	new Signature("30820257308201c0a00302010202044e9d598c300d06092a864886f70d01010505003070310b30090603550406130238363110300e060355040813075369436875616e3110300e060355040713074368656e6744753110300e060355040a130754656e63656e743110300e060355040b130754656e63656e743119301706035504031310506c7567696e20515142726f77736572301e170d3131313031383130343834345a170d3431313031303130343834345a3070310b30090603550406130238363110300e060355040813075369436875616e3110300e060355040713074368656e6744753110300e060355040a130754656e63656e743110300e060355040b130754656e63656e743119301706035504031310506c7567696e20515142726f7773657230819f300d06092a864886f70d010101050003818d00308189028181008c48633deb6c0f4876ec16f8955ee0b773f320d3aa3e7339f0469e40730d0251d1d26c85fd5e39ddc8ecca5a98c1493ce52c9fb1bda6b3e015ccf71a8ebb0817f60c4c523269ecd0afdef21c9faf862bc69bbb8df6e88376f9f87f0139e323b73dc1b59172de5a2789f1895a3cc65d784ad3dd0919231d90f8f19c778698d1210203010001300d06092a864886f70d010105050003818100210e39580e198469e63f6fc43557295c94ebb60f0a4c81b3c15749b69f85ad8d9a0ef006137c5a1f624cc535fa30d54052477a9246266973f09b3189818a77f7a1039de32b74777e2838c4c5f81b2198531f3cf8a0b4a4fecbaf9ee3536e1b15dee7f28e389e2aff656afa6f4bb408f1910c75180250be64b720a1179df64b20")

	};
	private Context context;

	private List players = new ArrayList();
	private List themes = new ArrayList();
	private List addons = new ArrayList();
	private List pages = new ArrayList();

	public MttPackageManager() {
		this.context = AppEngine.getInstance().getContext();
	}

	public void reloadPackages() {

		// Clearing first keeps a rescan from duplicating entries found by the previous one.
		this.players.clear();
		this.themes.clear();
		this.addons.clear();
		this.pages.clear();

		PackageManager manager = this.context.getPackageManager();
		List<PackageInfo> packages = manager
		    .getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
		if (packages == null)
			return;

		Iterator items = packages.iterator();
		while (items.hasNext()) {
			PackageInfo pkg = (PackageInfo) items.next();

			// Packages flagged as part of the system image are skipped, so only user-installed
			// packages are considered.
			if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
				continue;

			if (pkg.signatures == null)
				continue;

			// Set when any of the package's signatures equals any known certificate; the break
			// ends only the inner loop, so the outer loop still visits the remaining signatures.
			boolean knownSigner = false;
			for (Signature rs : pkg.signatures) {
				for (int i = 0; i < knownSignatures.length; i++) {
					Signature ks = knownSignatures[i];
					if (ks.equals(rs)) {
						Logger.log("MttPackageManager", "Package Name : " + pkg.packageName);
						knownSigner = true;
						break;
					}
				}
			}

			// A package that requests no permissions matches no category and is skipped.
			if (pkg.requestedPermissions == null)
				continue;

			// Permissions are checked case-insensitively in request order, and the first one
			// matching an extension permission decides the package's single category, e.g. a
			// package requesting THEME before PLAYER becomes only a theme.
			for (String permission : pkg.requestedPermissions) {
				if (permission.equalsIgnoreCase("com.tencent.mtt.extension.PLAYER")) {
					Player pack = new Player(context, pkg);
					Logger.log("MttPackageManager", pack.toString());
					this.players.add(pack);
					break;
				}

				if (permission.equalsIgnoreCase("com.tencent.mtt.extension.PAGE")) {
					// A page package without a known signer still ends the permission scan here,
					// so it is not tried as any other category.
					if (knownSigner) {
						try {
							PackagePage page = new PackagePage(this.context, pkg);
							this.pages.add(page);
						} catch (Throwable tr) {
							tr.printStackTrace();
						}
					}
					break;
				}

				if (permission.equalsIgnoreCase("com.tencent.mtt.extension.ADDON")) {
					// Add-on packages end the permission scan without being added to any list.
					break;
				}

				if (permission.equalsIgnoreCase("com.tencent.mtt.extension.THEME")) {
					Theme pack = new Theme(context, pkg);
					Logger.log("MttPackageManager", pack.toString());
					this.themes.add(pack);
					break;
				}
			}
		}

	}

	/**
	 * Returns the live list rather than a copy; the next reload clears and refills this same
	 * object.
	 */
	public List getThemes() {
		return themes;
	}

	/**
	 * The package name is ignored; any change triggers a full rescan.
	 */
	public void onPackageAdded(String packageName) {
		reloadPackages();
	}

	public void onPackageRemoved(String packageName) {
		reloadPackages();
	}

}
