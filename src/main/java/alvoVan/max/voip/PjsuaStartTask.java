/*
 * Runs VoipService.pjsuaStartUp off the main thread. The first parameter must be an Integer, where
 * nonzero means true, and the startup result is thrown away.
 */
package alvoVan.max.voip;

import android.os.AsyncTask;

 final class PjsuaStartTask extends AsyncTask {
	    final VoipService voipService;

	    @Override
	    protected final Object doInBackground(final Object[] params) {
	        return this.voipService.pjsuaStartUp(((Integer) params[0]).intValue() != 0);
	    }

	    @Override
	    protected final void onPostExecute(final Object pjsua) {
	    }

	    PjsuaStartTask(VoipService voipService) {
	        this.voipService = voipService;
	    }

	}
