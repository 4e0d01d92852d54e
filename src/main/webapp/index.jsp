Welcome: your session is admitted.
