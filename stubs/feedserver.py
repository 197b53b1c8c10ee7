#!/usr/bin/env python3
"""Stand-in for the publisher's app-feed server, which can't be had here.

Serves the feeds in stubs/feeds/ (topapps.xml, freeapps.xml and the icon they name) on this
machine, at http://localhost:8917/, where R.string.topappurl and R.string.freeappurl point.
Usage: python3 stubs/feedserver.py [port]
"""
import functools
import http.server
import os
import sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8917
feeds = os.path.join(os.path.dirname(os.path.abspath(__file__)), "feeds")
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=feeds)
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
