// Stand-in for LitePal's DatabaseListener, written for this project: told when the database is
// created or upgraded to the version in litepal.xml.
package org.litepal.tablemanager.callback;

public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
