package unnamed;

import android.os.AsyncTask;

class DnsCheckTask extends AsyncTask<Void, Void, Void> {
    final DnsChecker owner;

    DnsCheckTask(DnsChecker owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        owner.checkHostsReachable();
        owner.saveLocalDnsIp();
        return null;
    }
}
