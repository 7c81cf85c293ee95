#!/usr/bin/env python3
"""Stand-in for the order backend at backend.example, which is not to be had here.

Serves POST /main/workable (form field device_no) with {"data": {"list": [...]}}, the open orders
read from the JSON file given at start, each with name tel address money id status storey created_at.
    python3 stubs/backend/backend.py stubs/backend/orders.json 8765
The app reaches it with the URL in CanAdapter unchanged: the JVM's http.proxyHost=127.0.0.1 and
http.proxyPort=8765 point that host at this machine."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        if urlsplit(self.path).path != "/main/workable":
            self.send_error(404)
            return
        if not form.get("device_no"):
            self.send_error(400, "device_no missing")
            return
        with open(sys.argv[1], encoding="utf-8") as f:
            body = json.dumps({"data": {"list": json.load(f)}}, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[2])), Handler).serve_forever()
