# Stands in for the ad platform server the app talks to (Action.URL endpoints, media files, partner ads, face service).
import argparse, hashlib, io, json, os, re, sys, threading, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

SECRET = "YOUR_SIGN_SECRET"
HERE = os.path.dirname(os.path.abspath(__file__))
UPLOADS = ("online", "device_data", "play_record", "screenshot", "command_result", "ad_offline_result", "device_no")
lock = threading.RLock()
state = {"data": {}, "mtime": None, "delivered": set(), "done": set(), "uploads": {k: [] for k in UPLOADS}}


def load(path):
	# The data file is read again whenever it changes, so commands and bindings can be added while the server runs.
	with lock:
		mtime = os.path.getmtime(path)
		if mtime != state["mtime"]:
			with open(path, encoding="utf-8") as f:
				state["data"] = json.load(f)
			state["mtime"] = mtime
		return state["data"]


def lenient(text):
	# The app builds json_data by hand: values are not escaped and may hold quotes, backslashes or tabs.
	try:
		return json.loads(text, strict=False)
	except ValueError:
		pass
	out, i, inside = [], 0, False
	while i < len(text):
		c = text[i]
		if inside and c == "\\":
			out.append("\\\\")
		elif inside and c == '"' and not re.match(r'\s*([,:}\]]|$)', text[i + 1:]):
			out.append('\\"')
		else:
			if c == '"':
				inside = not inside
			out.append(c)
		i += 1
	return json.loads("".join(out), strict=False)


class Handler(BaseHTTPRequestHandler):
	def log_message(self, *args):
		pass

	def absolute(self, path):
		host, port = self.server.server_address[:2]
		return "http://%s:%d%s" % (host, port, path) if isinstance(path, str) and path.startswith("/") else path

	def reply(self, obj, status=200):
		body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
		self.send_response(status)
		self.send_header("Content-Type", "application/json; charset=utf-8")
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)

	def show(self, fields):
		text = lambda v: v if isinstance(v, str) else json.dumps(v, ensure_ascii=False)
		shown = " ".join("%s=%s" % (k, re.sub(r"\s+", " ", text(v))[:100]) for k, v in fields.items())
		with lock:  # one whole line a request, also when requests come at once
			print(("%s %s %s" % (self.command, self.path, shown)).rstrip(), flush=True)

	def do_GET(self):
		path = unquote(self.path.split("?")[0])
		self.show({})
		if path == "/standin/uploads":
			with lock:
				return self.reply(state["uploads"])
		if path.startswith("/partner/"):
			return self.partner(path)
		made = self.made_file(path) if path.startswith("/files/") and not os.path.isfile(os.path.join(HERE, path[1:])) else None
		if made is not None:
			self.send_response(200)
			self.send_header("Content-Type", "application/octet-stream")
			self.send_header("Content-Length", str(len(made)))
			self.end_headers()
			return self.wfile.write(made)
		m = re.match(r"^/(media|files)/([^/]+)$", path)
		if not m or not os.path.isfile(os.path.join(HERE, m.group(1), m.group(2))):
			return self.reply({"success": False, "msg": "not found"}, 404)
		self.send_file(os.path.join(HERE, m.group(1), m.group(2)))

	def send_file(self, name):
		size = os.path.getsize(name)
		start, end = 0, size - 1
		r = re.match(r"bytes=(\d*)-(\d*)$", self.headers.get("Range", ""))
		if r:
			if r.group(1):
				start, end = int(r.group(1)), int(r.group(2) or end)
			else:
				start = max(0, size - int(r.group(2)))
			end = min(end, size - 1)
			if start >= size or start > end:
				self.send_response(416)
				self.send_header("Content-Range", "bytes */%d" % size)
				self.send_header("Content-Length", "0")
				return self.end_headers()
		self.send_response(206 if r else 200)
		ext = os.path.splitext(name)[1].lower()
		kinds = {".png": "image/png", ".jpg": "image/jpeg", ".mp4": "video/mp4", ".html": "text/html; charset=utf-8",
			".m3u8": "application/vnd.apple.mpegurl", ".apk": "application/vnd.android.package-archive"}
		self.send_header("Content-Type", kinds.get(ext, "application/octet-stream"))
		self.send_header("Accept-Ranges", "bytes")
		if r:
			self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, size))
		self.send_header("Content-Length", str(end - start + 1))
		self.end_headers()
		with open(name, "rb") as f:
			f.seek(start)
			self.wfile.write(f.read(end - start + 1))

	def made_file(self, path):
		# Offline packages and self-update: a /files/ path missing from stubs/server/files/ is made from the data file.
		# A client's offline url gives a zip of its playlist: yunbo.data (the /api/ad answer) and the img/video media
		# under the names the app caches them by (md5 of the absolute url + extension). The app url gives a placeholder apk.
		with lock:
			data = self.server.data()
			buf, names = io.BytesIO(), set()
			with zipfile.ZipFile(buf, "w") as z:
				if path == data.get("app", {}).get("app_url"):
					z.writestr("version.txt", str(data["app"].get("app_version", "1")))
				for client in data.get("clients", {}).values():
					if client.get("offline", {}).get("url") == path:
						answer = self.api_ad(data, {}, client)
						z.writestr("yunbo.data", json.dumps(answer))
						for m in (m for ad in answer["data"].get("ad", []) for m in ad.get("media", [])):
							name = os.path.join(HERE, "media", os.path.basename(m["url"]))
							cached = hashlib.md5(m["url"].encode()).hexdigest() + os.path.splitext(name)[1]
							if m["type"] in ("img", "video") and os.path.isfile(name) and cached not in names:
								names.add(cached)
								z.write(name, cached)
			return buf.getvalue() if z.namelist() else None

	def partner(self, path):
		ad = self.server.data().get("partner", {}).get(path[len("/partner/"):])
		if ad is None:
			return self.reply({"success": False, "msg": "no such partner ad"}, 404)
		self.reply({"duration": ad["duration"], "material_src": self.absolute(ad["material_src"])})

	def do_POST(self):
		path = unquote(self.path.split("?")[0])
		raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
		fields = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
		try:
			fields.update(lenient(fields.pop("json_data")) if "json_data" in fields else {})
		except ValueError as e:
			self.show(fields)
			return self.reply({"success": False, "msg": "unreadable json_data: %s" % e})
		self.show(fields)
		if path.startswith("/partner/"):
			return self.partner(path)
		name = path[len("/api/"):] if path.startswith("/api/") else None
		if not hasattr(self, "api_" + str(name)):
			return self.reply({"success": False, "msg": "not found"}, 404)
		if name != "aliyun_face" and fields.get("sign") != hashlib.md5((fields.get("timestring", "") + SECRET).encode()).hexdigest():
			return self.reply({"success": False, "msg": "sign error"})
		with lock:
			data = self.server.data()
			if name in UPLOADS:
				state["uploads"][name].append(fields)
			answer = getattr(self, "api_" + name)(data, fields, data.get("clients", {}).get(fields.get("client_id", "")))
		self.reply(answer)

	def api_login(self, data, f, client):
		for a in data.get("accounts", []):
			if a["username"] == f.get("username") and a["password"] == f.get("password"):
				return self.account(a)
		return {"success": False, "msg": "wrong user name or password"}

	def api_device_no(self, data, f, client):
		user = data.get("devices", {}).get(f.get("sn", ""))
		for a in data.get("accounts", []):
			if user and a["username"] == user:
				return self.account(a)
		return {"success": False, "msg": "device not bound"}

	def account(self, a):
		return {"success": True, "data": {k: a[k] for k in ("client_id", "push_type", "download_type")}}

	def api_online(self, data, f, client):
		return {"success": True}

	api_device_data = api_ad_offline_result = api_online

	def api_ad(self, data, f, client):
		if client is None:
			return {"success": False, "msg": "unknown client_id"}
		pl = json.loads(json.dumps(client["playlist"]))
		pl["qr_img"] = self.absolute(pl.get("qr_img", ""))
		for ad in pl.get("ad", []):
			for m in ad.get("media", []):
				m["url"] = self.absolute(m["url"])
		return {"success": True, "msg": "", "data": pl}

	def api_projector(self, data, f, client):
		if client is None or "projector" not in client:
			return {"success": False, "msg": "no projector settings"}
		return {"success": True, "msg": "", "data": [client["projector"]]}

	def api_command(self, data, f, client):
		# One command per poll, each delivered once; it leaves the queue when acknowledged.
		for c in (client or {}).get("commands", []):
			key = (f.get("client_id"), c["uuid"])
			if key not in state["delivered"]:
				state["delivered"].add(key)
				return {"success": True, "data": {"command": [c]}}
		return {"success": True, "data": {"command": []}}

	def api_command_result(self, data, f, client):
		key = (f.get("client_id"), f.get("uuid"))
		if key in state["delivered"] and key not in state["done"]:
			state["done"].add(key)
			return {"success": True}
		return {"success": False, "msg": "no such command queued"}

	def api_play_record(self, data, f, client):
		return {"success": True, "data": [{"id": r.get("app_data_id")} for r in f.get("data", [])]}

	api_screenshot = api_play_record

	def api_ad_offline(self, data, f, client):
		if client is None or "offline" not in client:
			return {"success": False, "msg": "no offline package"}
		return {"success": True, "data": {"url": self.absolute(client["offline"]["url"]), "uuid": client["offline"]["uuid"]}}

	def api_app_version(self, data, f, client):
		app = data.get("app", {})
		return {"success": True, "app_version": app.get("app_version", "1"), "app_url": self.absolute(app.get("app_url", ""))}

	def api_aliyun_face(self, data, f, client):
		return {"success": True, "data": {"sex": data.get("face", {}).get("sex", "1")}}


def main():
	p = argparse.ArgumentParser(description="Ad platform server stand-in (loopback only)")
	p.add_argument("--host", default="127.0.0.1")
	p.add_argument("--port", type=int, default=8080)
	p.add_argument("--data", default=os.path.join(HERE, "data.json"))
	a = p.parse_args()
	if a.host not in ("127.0.0.1", "localhost"):
		sys.exit("loopback addresses only")
	server = ThreadingHTTPServer((a.host, a.port), Handler)
	server.daemon_threads = True
	server.data = lambda: load(a.data)
	server.data()
	print("listening on http://%s:%d" % server.server_address[:2], flush=True)
	try:
		server.serve_forever()
	except KeyboardInterrupt:
		pass


if __name__ == "__main__":
	main()
