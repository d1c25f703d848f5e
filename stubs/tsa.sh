#!/usr/bin/env bash
# Stand-in time-stamping authority (TSA), for trying TsaLib where no real TSA is reachable.
# Usage: stubs/tsa.sh FILE [sha256|sha1] > FILE.tst
# Writes the RFC 3161 time-stamp token (DER ContentInfo) for FILE's content to stdout.
# Its key and certificate are made locally on first use, under target/tsa (not committed);
# they chain to neither root in X509CertUtil, so TsaLib rightly reports its tokens as not trusted.
set -eu
file=$1 digest=${2:-sha256}
dir=$(cd "$(dirname "$0")/.." && pwd)/target/tsa
mkdir -p "$dir"
if [ ! -f "$dir/tsa.crt" ]; then
	cat > "$dir/tsa.cnf" <<CNF
[ req ]
distinguished_name = dn
prompt = no
x509_extensions = ext
[ dn ]
CN = Stand-in TSA
[ ext ]
basicConstraints = CA:FALSE
keyUsage = critical,digitalSignature
extendedKeyUsage = critical,timeStamping
[ tsa ]
default_tsa = tsa_config
[ tsa_config ]
serial = $dir/serial
signer_cert = $dir/tsa.crt
signer_key = $dir/tsa.key
signer_digest = sha256
default_policy = 1.2.3.4.1
digests = sha1, sha256
accuracy = secs:1
ess_cert_id_alg = sha1
CNF
	openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -config "$dir/tsa.cnf" \
		-keyout "$dir/tsa.key" -out "$dir/tsa.crt" 2>/dev/null
	echo 01 > "$dir/serial"
fi
openssl ts -query -data "$file" "-$digest" -cert -out "$dir/query.tsq" 2>/dev/null
openssl ts -reply -config "$dir/tsa.cnf" -queryfile "$dir/query.tsq" -token_out -out /dev/stdout 2>/dev/null
