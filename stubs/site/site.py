#!/usr/bin/env python3
"""Stand-in for the story site (par_baseURL), run on this machine.

GET  /fb-test/android/dbsync_all_new.php?date=YYYY-MM-DD answers one line: a JSON array of the
     stories in stories.json modified on or after that date.
POST /android/upload/upload.php stores the multipart field "uploadedfile" under its file name
     in the uploads folder and answers with that name in the status line.

Usage: python3 stubs/site/site.py [port] [uploads folder]
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
UPLOADS = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "uploads")


class Site(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/fb-test/android/dbsync_all_new.php":
            return self.send_error(404)
        date = parse_qs(url.query).get("date", ["0"])[0]
        with open(os.path.join(HERE, "stories.json"), encoding="utf-8") as f:
            stories = json.load(f)
        body = json.dumps([s for s in stories if s["modified"][:10] >= date]).encode("utf-8") + b"\n"
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        if urlparse(self.path).path != "/android/upload/upload.php":
            return self.send_error(404)
        boundary = re.search(r"boundary=(.+)", self.headers.get("Content-Type", ""))
        data = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        for part in data.split(b"--" + boundary.group(1).encode()) if boundary else []:
            head, _, content = part.partition(b"\r\n\r\n")
            name = re.search(rb'name="uploadedfile";\s*filename="([^"/\\]+)"', head)
            if name:
                os.makedirs(UPLOADS, exist_ok=True)
                filename = name.group(1).decode()
                with open(os.path.join(UPLOADS, filename), "wb") as f:
                    f.write(content[:-2] if content.endswith(b"\r\n") else content)
                self.send_response(200, "Stored " + filename)
                self.send_header("Content-Length", "0")
                return self.end_headers()
        self.send_error(400, "No uploadedfile")

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Site).serve_forever()
